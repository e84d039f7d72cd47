package utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.BelreFen.VideoMaker.MakeVideo.R;

import java.util.Random;

/**
 * Screen size, store links and the ads-list address shared by every screen.
 */
public class AppUtils {
    public static final String SHARE_PREFIX = "https://play.google.com/store/apps/details?id=";
    /**
     * The same value as SHARE_PREFIX.
     */
    public static final String PACKAGE_PREFIX = SHARE_PREFIX;
    public static final String DEVELOPER_ID = "BelreFen";
    /**
     * Where the ads list is read from; a setting, so that a run points it at a server of its own.
     */
    public static String adsUrl = System.getProperty("ads.url", "http://localhost:8642/ads.json");
    public static int screenWidth;
    public static int screenHeight;
    private static final Random random = new Random();

    /**
     * Must run before screenWidth and screenHeight are read; until then both are 0.
     */
    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** A whole number from min to max, both included. */
    public static int randomBetween(int min, int max) {
        // Example: (3, 5) gives nextInt(3), 0 to 2, so 3 to 5. If max < min the bound is not
        // positive and nextInt throws.
        return min + random.nextInt(max - min + 1);
    }

    /** 1 (ask for a rating) once the count of edits reaches minEdits, else 0. */
    public static int getRateState(int minEdits, int editCount) {
        // Example: with minEdits 3, two edits give 0 and three give 1.
        return editCount >= minEdits ? 1 : 0;
    }

    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
