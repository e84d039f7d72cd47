/*
 * End-to-end tests for the video-maker screen, using real ffmpeg and ffprobe on the host. `start`
 * writes N grey JPEGs named .0.jpg onward into the images temp dir and opens the screen with a
 * one-second duration. The helpers poll the looper until playback starts or an activity is
 * started, fill in and confirm the save dialog, read stream values with ffprobe, and grab single
 * frames with ffmpeg. The tests cover the output size, the frame overlay, per-photo timing after a
 * real sort export, a looping song merged into the saved video, name rules and tab panels.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.FileHelper;
import model.EditableImage;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.libs.player.BetterVideoPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics mode makes bitmaps compress and draw for real, which the frame colour check and
 * the panel pixel comparisons need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerActivityTest {
    @Before
    public void setUp() {
        host.Device.install();
    }

    /** Images .0.jpg .. as SortAndEditActivity leaves them, then the screen started as it starts it. */
    static VideoMakerActivity start(int images) throws Exception {
        for (int i = 0; i < images; i++) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // 0xFF808080 is an opaque mid-grey.
            bitmap.eraseColor(0xFF808080);
            // The files are overwritten on each call, so start(4) after start(3) rewrites .0 to .2
            // and adds .3.
            try (FileOutputStream out = new FileOutputStream(FileHelper.getImagesTempDir() + "/." + i + ".jpg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoMakerActivity.class)
                .putExtra(SortAndEditActivity.DURATION_EXTRA_KEY, 1.0f);
        return Robolectric.buildActivity(VideoMakerActivity.class, intent).setup().get();
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 25 ms of real time and advances 25 ms of looper time, for up to 2400
        // rounds (about one minute), so both background threads and delayed posts make progress.
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(what, done.getAsBoolean());
    }

    static Intent waitStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first one found is kept in
        // the array and the short-circuit stops further polling.
        waitFor("an activity started", () -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static void waitPlaying(Activity activity) throws InterruptedException {
        BetterVideoPlayer player = activity.findViewById(R.id.videoView);
        waitFor("the video plays", player::isPlaying);
    }

    /** Types the name into the save dialog and confirms it. */
    static void saveAs(Activity activity, String name) {
        activity.findViewById(R.id.toolbar_action).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    static String probe(String path, String stream, String entries) throws Exception {
        // With csv=p=0, only the values are printed, comma-separated, for example "720,720" for
        // width,height; stderr is merged in, so an ffprobe error ends up in the returned text and
        // makes the caller's comparison or parse fail.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries",
                "stream=" + entries, "-of", "csv=p=0", path).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot block the process.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    static String slideVideo() {
        return FileHelper.getVideoDir() + "/.slide_video_tmp.mp4";
    }

    @Test
    public void slideVideoPlaysThenSavesWithTheChosenFrame() throws Exception {
        VideoMakerActivity activity = start(3);
        waitPlaying(activity);
        // The slide video is 720x720 even though each source image is only 64x48.
        assertEquals("720,720", probe(slideVideo(), "v", "width,height"));
        double threeImages = Double.parseDouble(probe(slideVideo(), "v", "duration"));

        RecyclerView frames = activity.findViewById(R.id.recycler_frame_video);
        // Picking the frame at adapter position 1 puts an image over the player, and the wait
        // below checks the player's second child for a drawable.
        frames.findViewHolderForAdapterPosition(1).itemView.performClick();
        BetterVideoPlayer player = activity.findViewById(R.id.videoView);
        waitFor("the frame is shown over the player", () -> ((ImageView) player.getChildAt(1)).getDrawable() != null);
        saveAs(activity, "my trip");
        Intent preview = waitStarted(activity);
        // The typed name "my trip" is saved as mytrip.mp4, without the space.
        String saved = FileHelper.getExportDir() + "/mytrip.mp4";
        assertEquals(saved, preview.getStringExtra(AppConstants.newPathExtraKey));
        assertEquals("720,720", probe(saved, "v", "width,height"));
        int drawn = still(saved, 0).getRGB(5, 5);
        // The asset is read from the source tree relative to the working directory, and one pixel
        // near its corner is compared.
        int frame = ImageIO.read(new File("src/main/assets/theme/theme_frame2.png")).getRGB(5, 5);
        // Shifts 0, 8 and 16 cover blue, green and red; each channel must be within 40 of the
        // frame asset, and alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue("frame colour over the video", Math.abs((drawn >> shift & 255) - (frame >> shift & 255)) < 40);
        }

        VideoMakerActivity four = start(4);
        waitPlaying(four);
        // A fourth image makes the rebuilt slide video longer than the three-image one.
        assertTrue(Double.parseDouble(probe(slideVideo(), "v", "duration")) > threeImages);
    }

    /** The frame at the given time of the video. */
    static BufferedImage still(String video, double seconds) throws Exception {
        // Each call writes to the same still.png, and ffmpeg's -y lets it overwrite the previous
        // frame.
        File still = new File(RuntimeEnvironment.getApplication().getCacheDir(), "still.png");
        // Putting -ss before -i seeks in the input, and -frames:v 1 writes just one image.
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-ss", String.valueOf(seconds), "-i", video,
                "-frames:v", "1", still.getPath()).start().waitFor();
        return ImageIO.read(still);
    }

    @Test
    public void photosOfTwoShapesFromSortEachShowForTheChosenTime() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        ArrayList<EditableImage> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File f = new File(Environment.getExternalStorageDirectory(), "photo" + i + ".jpg");
            // The middle photo is portrait (90x120) and the other two are landscape (120x90), so
            // both shapes go through the export.
            Bitmap bitmap = Bitmap.createBitmap(i == 1 ? 90 : 120, i == 1 ? 120 : 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(new EditableImage(i + 1, f.getPath()));
        }
        SortAndEditActivity sort = Robolectric.buildActivity(SortAndEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SortAndEditActivity.class)
                        .putParcelableArrayListExtra("ARRAY_IMAGE", photos)).setup().get();
        sort.findViewById(R.id.toolbar_action).performClick();
        Intent next = waitStarted(sort);
        // The sort screen is expected to pass one second per photo for these three photos.
        assertEquals(1f, next.getFloatExtra(SortAndEditActivity.DURATION_EXTRA_KEY, 0), 0);
        waitPlaying(Robolectric.buildActivity(VideoMakerActivity.class, next).setup().get());

        double duration = Double.parseDouble(probe(slideVideo(), "v", "duration"));
        // Three photos at one second each should give about 3 s, within 0.7 s.
        assertEquals(3 * 1.0, duration, 0.7);
        for (int i = 0; i < 3; i++) {
            // This samples the middle of each photo's third of the video at the centre of the
            // 720x720 picture; for a 3.0 s video that means 0.5 s, 1.5 s and 2.5 s.
            int drawn = still(slideVideo(), (i + 0.5) * duration / 3).getRGB(360, 360);
            assertEquals(colors[i] & 0xC0C0C0, drawn & 0xC0C0C0);
        }
    }

    @Test
    public void songChosenInTheMusicPickerIsMergedIntoTheSavedVideo() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Short Tone.m4a");
        song.getParentFile().mkdirs();
        // This makes a 0.4 s, 440 Hz AAC tone; the song name checked below is the file name
        // without its extension.
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=0.4",
                "-c:a", "aac", song.getPath()).start().waitFor();
        VideoMakerActivity activity = start(1);
        waitPlaying(activity);

        activity.findViewById(R.id.rlAddMusic).performClick();
        Intent pick = waitStarted(activity);
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, pick).setup();
        MusicActivity picker = controller.get();
        ListView songs = picker.findViewById(R.id.recycler_allSongs);
        // populateItems lays out the list's rows, so getChildAt(0) exists.
        shadowOf(songs).populateItems();
        songs.getChildAt(0).performClick();
        picker.findViewById(R.id.btnApply).performClick();
        // The picker is taken down before its result is delivered, as happens when it closes on a
        // device.
        controller.pause().stop().destroy();
        // The picker's result code and data are handed to the video maker as the result of the
        // request it started.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Short Tone", ((TextView) activity.findViewById(R.id.txt_playesongname)).getText().toString());
        // The dialog shown while the song is merged is kept so the test can wait for it to close.
        Dialog merging = ShadowDialog.getLatestDialog();
        waitFor("the merge ends", () -> !merging.isShowing());
        waitPlaying(activity);

        // The song (0.4 s) is shorter than the video (1 s), so it loops to the video's end.
        saveAs(activity, "with song");
        String saved = waitStarted(activity).getStringExtra(AppConstants.newPathExtraKey);
        double video = Double.parseDouble(probe(saved, "v", "duration"));
        double audio = Double.parseDouble(probe(saved, "a", "duration"));
        // The audio must end within 0.15 s of the video, which shows the short song was looped to
        // the video's end.
        assertEquals(video, audio, 0.15);
    }

    @Test
    public void nameRulesAndTabPanels() throws Exception {
        VideoMakerActivity activity = start(0);
        // An existing taken.mp4 makes the name "taken" clash.
        new File(FileHelper.getExportDir() + "/taken.mp4").createNewFile();
        saveAs(activity, "taken");
        Dialog askedAgain = ShadowDialog.getLatestDialog();
        assertTrue(askedAgain.isShowing());
        assertEquals(activity.getString(R.string.type_name_exited), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        askedAgain.dismiss();

        // An empty name is expected to give a default name of VideoMaker followed by digits.
        saveAs(activity, "");
        String path = waitStarted(activity).getStringExtra(AppConstants.newPathExtraKey);
        assertTrue(path, path.matches(".*/VideoMaker\\d+\\.mp4"));

        TabLayout tabs = activity.findViewById(R.id.tabsToolsMenu);
        int[] panels = {R.id.appBarFrame, R.id.llVideoMusic, R.id.appBarEffect};
        // The tabs are visited in the order 1, 2, 0 so that each switch changes the visible panel;
        // the panels array is indexed by tab position.
        for (int tab : new int[]{1, 2, 0}) {
            tabs.getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idle();
            View panel = activity.findViewById(panels[tab]);
            // what the stack of panels draws is the chosen panel alone
            assertTrue(drawn((View) panel.getParent()).sameAs(drawn(panel)));
        }
    }

    /**
     * The bitmap takes the view's laid-out size, so the view has to be measured first or the
     * bitmap creation fails.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
