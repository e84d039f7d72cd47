/*
 * Shows a splash screen while it obtains the ad list, then moves on to MenuActivity. With a
 * network connection an AdsLoadTask fetches JSON from AppUtils.adsUrl off the main thread, parses
 * it and stores the raw text in prefs under adsKey. Offline, or when the fetch yields no ads,
 * loadCachedAds parses that stored text instead. Either path passes any ads it found to the
 * application through setItems and then starts a five-second CountDownTimer, whose finish shows an
 * app open ad before opening the menu. prefs must be assigned before either path runs, since both
 * read or write it.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.video.BaseVideoActivity;
import app.ads.AdsObject;
import app.ads.AdsParser;
import app.ads.JsonLoader;
import utils.AppUtils;
import prefs.PreferenceStore;
import network.NetworkUtils;

import com.BelreFen.VideoMaker.MakeVideo.base.MyApplication;
import com.alrotix.ads.AdsApplication;
import com.alrotix.libs.progressview.GeometricProgressView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseVideoActivity {
    private static final String TAG = "SplashActivity";
    private MyApplication app;
    private CountDownTimer splashTimer;
    private List<AdsObject> ads = new ArrayList<>();
    private PreferenceStore prefs;
    private String adsKey = "data_AdsApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppUtils.init runs before super.onCreate and before AppUtils.screenWidth is read for the
        // logo width below.
        AppUtils.init(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        app = (MyApplication) getApplicationContext();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setTranslucentStatus(true);
        GeometricProgressView progressView = this.findViewById(R.id.progressView1);
        progressView.setColor(ContextCompat.getColor(this, R.color.colorAccent));
        progressView.setNumberOfAngles(3);
        ImageView logo = findViewById(R.id.imgLogo);
        // The logo takes half the screen width, e.g. 540 px on a 1080 px wide screen; integer
        // division drops an odd pixel.
        logo.getLayoutParams().width = AppUtils.screenWidth/2;
        // The value picks the progress shape: 1 gives a triangle, any other value a kite.
        int progressType =  AppUtils.randomBetween(1, 2);
        if(progressType == 1){
            progressView.setType(GeometricProgressView.TYPE.TRIANGLE);
        } else {
            progressView.setType(GeometricProgressView.TYPE.KITE);
        }
        prefs = new PreferenceStore(this);
        // Offline launches skip the request and go straight to the cached JSON, so a first launch
        // without network finds an empty cache and only starts the timer.
        if(NetworkUtils.isNetworkAvailable(this)){
                new AdsLoadTask(this).execute(AppUtils.adsUrl);
        } else {
            loadCachedAds();
        }


    }

    @SuppressLint("StaticFieldLeak")
    private class AdsLoadTask  extends AsyncTask<String, Void, List<AdsObject>> {

        /**
         * onPostExecute reads the activity through this reference and stops if it has been
         * collected or is finishing.
         */
        private final WeakReference<Activity> activityRef;
        Throwable error;

        private AdsLoadTask(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns null instead of throwing when JsonLoader.fetch fails; the failure is only
         * logged, and doInBackground treats null as no response.
         */
        private JSONObject fetchJson(String url) {
            JSONObject jsonObject = null;
            try {
                jsonObject = JsonLoader.fetch(url);
            } catch (Exception ex) {
                Log.e(TAG, "" + ex.getMessage());
            }
            return jsonObject;
        }

        /**
         * Runs off the main thread. A response that parses to some ads is written to prefs, so the
         * next offline launch can reuse it. On any failure the current ads field is returned
         * unchanged.
         */
        @Override
        protected List<AdsObject> doInBackground(String... urls) {
            try {

                String url = urls[0];
                JSONObject jsonObject = fetchJson(url);
                if (jsonObject != null){
                    // Writes the activity's ads field from the background thread. The text is
                    // cached only when at least one ad was parsed, so an empty response never
                    // overwrites an earlier cache.
                    ads = AdsParser.parseAds(jsonObject);
                    if (ads.size() != 0) {
                        prefs.putString(adsKey, jsonObject.toString());
                    }
                } else {
                    Log.e(TAG, "doInBackground :jsonObject = null");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return ads;
        }

        @Override
        protected void onPostExecute(List<AdsObject> result) {
            super.onPostExecute(result);

            // The activity may have finished, or been collected, while the request ran, and then
            // nothing further is started.
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (error != null) {
                if (error instanceof IOException) {
                    Log.e(TAG, "Lỗi Timeout");
                } else {
                    Log.e(TAG, "Lỗi Null erroe");
                }
                loadCachedAds();
                return;
            }
            // A non-empty result goes to the application and starts the timer. A null or empty one
            // falls back to the cache, which starts the timer itself.
            ads = result;
            if(result != null) {

                if (ads.size() != 0) {
                    app.setItems(ads);
                    startSplashDelay();
                } else {
                    Log.e(TAG, "Lỗi không có ads");
                    loadCachedAds();
                }
            } else {
                Log.e(TAG, "Lỗi result = null");
                loadCachedAds();
            }

        }
    }

    private void loadCachedAds(){
        // An empty string means nothing was cached, and then only the timer starts, leaving the
        // application's items untouched.
        String cachedJson = prefs.getString(adsKey, "");
        if (cachedJson.length() != 0) {
            // parseAds returns null when the cached text is not valid JSON, and that null is
            // passed to setItems.
            ads = parseAds(cachedJson);
            app.setItems(ads);
        }
        startSplashDelay();

    }

    private void startSplashTimer(long numberOfSecond){
        // The duration is in milliseconds, so startSplashDelay's 5 becomes 5000 ms with a tick
        // every 1000 ms; onTick does nothing and only onFinish acts.
        splashTimer = new CountDownTimer(numberOfSecond * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            private void openMenuAfterAd(){
                openMenu();
            }

            public void onFinish() {
                Application application = getApplication();

                // If the application is not an instance of MyApplication,
                // open the menu directly and skip the app open ad.
                if (!(application instanceof MyApplication)) {
                    openMenu();
                    return;
                }

                // The menu opens from the callback once the ad flow ends, not right away.
                AdsApplication.showAppOpenAd(SplashActivity.this, () -> {
                    openMenuAfterAd();
                });

            }
        }.start();
    }

    private List<AdsObject> parseAds(String json){
        try {
            return AdsParser.parseAds(new JSONObject(json));
        } catch (JSONException e) {
            Log.e(TAG, "JSONException jsonObjectToObjectAds");
        }
        return null;
    }
    private void startSplashDelay(){
        startSplashTimer(5);
    }
    @Override
    protected void onDestroy() {
        // A splash left before the timer ends opens neither the ad nor the menu.
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * finish removes the splash from the back stack, so going back from the menu does not return
     * to it.
     */
    private void openMenu(){
        startActivity(new Intent(this, MenuActivity.class));
        finish();
    }
}
