/*
 * Shows a splash screen with a randomly shaped progress animation while it loads the ads list,
 * then opens MenuActivity one second later. With a connection, RequestImgTask fetches JSON from
 * ConfigLibs.urlAds off the main thread and caches the raw text in shared preferences when it
 * yields ads. Its onPostExecute then hands the list to MyApplication. A null or empty result, or
 * no connection, leads to addAdsLocal, which reparses the cached text instead. onCreate also
 * builds a local broadcast receiver that onResume registers and onPause unregisters.
 */
package com.BelreFen.VideoMaker.MakeVideo.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.BelreFen.VideoMaker.MakeVideo.BaseAppCompat;
import com.BelreFen.VideoMaker.MakeVideo.MyApplication;
import com.BelreFen.VideoMaker.MakeVideo.R;
import com.BelreFen.VideoMaker.MakeVideo.notify.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.moviemaker.mylibs.ConfigLibs;
import com.moviemaker.mylibs.MySharedPreferences;
import com.moviemaker.mylibs.json.AdsObject;
import com.moviemaker.mylibs.json.GetJSONObject;
import com.moviemaker.mylibs.json.JsonReader;
import com.moviemaker.mylibs.progressview.GeometricProgressView;
import com.moviemaker.mylibs.util.CheckNetworkConnection;
import com.moviemaker.mylibs.util.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseAppCompat {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Starts empty and is overwritten on the worker thread in doInBackground and on the main
     * thread in onPostExecute and addAdsLocal; addAdsLocal leaves it null when the cached text
     * fails to parse.
     */
    private List<AdsObject> adsList = new ArrayList<>();
    private MySharedPreferences mySharedPreferences;
    /**
     * Shared-preferences key for the raw JSON of the last fetch that parsed to at least one ad;
     * addAdsLocal reads it back.
     */
    private String keyData = "data_AdsApp";
    private MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // This only builds the receiver; onResume, which always follows onCreate, registers it, so
        // the field is set before its first use.
        initNotify();
        application = (MyApplication) getApplicationContext();

        Logger.IS_SHOW_LOG = false;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setStatusBarTranslucent(true);
        GeometricProgressView progressView1 = (GeometricProgressView) findViewById(R.id.progressView1);
        progressView1.setColor(ContextCompat.getColor(this, R.color.colorAccent));
        progressView1.setNumberOfAngles(3);
        ImageView tvLogo = (ImageView) findViewById(R.id.imgLogo);
        // Logo width is half of ConfigLibs.SCREENWIDTH, e.g. 540 on a screen 1080 pixels wide.
        tvLogo.getLayoutParams().width = ConfigLibs.SCREENWIDTH / 2;
        int style = ConfigLibs.getRandomIndex(1, 2);
        if (style == 1) {
            progressView1.setType(GeometricProgressView.TYPE.TRIANGLE);
        } else {
            progressView1.setType(GeometricProgressView.TYPE.KITE);
        }
        mySharedPreferences = new MySharedPreferences(this);
        // Connectivity alone picks the path: online starts the network task, while offline goes
        // straight to the cached ads with no fetch attempt.
        boolean isInternet = CheckNetworkConnection.isConnectionAvailable(this);

        if (isInternet) {
            RequestImgTask task = new RequestImgTask(this);
            task.execute(ConfigLibs.urlAds);
        } else {
            addAdsLocal();
        }
    }

    /**
     * Fallback path: parses the cached JSON if there is any and publishes the result to
     * MyApplication, which is null when the text no longer parses. It then always schedules the
     * menu screen, even with an empty cache.
     */
    private void addAdsLocal() {
        String data = mySharedPreferences.get(keyData, "");
        if (data.length() != 0) {
            adsList = jsonObjectToObjectAds(data);
            application.setAdsList(adsList);
        }
        startMainActivity();
    }

    private void startMainActivity() {
        // Posting to the main thread lets the background flow call this method. The Handler is
        // then created on the main looper, so after 1000 ms MenuActivity starts and finish()
        // removes the splash from the back stack.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, MenuActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);

            }
        });
    }

    /**
     * Parses a JSON string into a List<AdsObject>.
     *
     * @param strJsonObject JSON text
     * @return the parsed ads, or null if the text is not valid JSON
     */
    private List<AdsObject> jsonObjectToObjectAds(String strJsonObject) {
        List<AdsObject> home;
        JSONObject mJsonObject;
        try {
            mJsonObject = new JSONObject(strJsonObject);
            home = JsonReader.getHome(mJsonObject);
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException jsonObjectToObjectAds");
            home = null;
        }

        return home;
    }

    /**
     * Created in initNotify; this one instance is registered for both actions in onResume and
     * removed once in onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private void initNotify() {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // The receiver is registered only between onResume and onPause, so this
                    // subscription happens only for a registration broadcast that arrives while
                    // the splash is in the foreground.
                    FirebaseMessaging.getInstance().subscribeToTopic("make_video");

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    intent.getStringExtra("message");
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // A single unregister call removes the receiver for both filters it was registered with in
        // onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Fetches and parses the ads JSON off the main thread and reports back in onPostExecute. The
     * activity is reached through a WeakReference, so that step is skipped once the activity is
     * gone or finishing.
     */
    private class RequestImgTask extends AsyncTask<String, Void, List<AdsObject>> {
        private final WeakReference<Activity> activityWeakRef;
        Throwable error;

        private RequestImgTask(Activity context) {
            activityWeakRef = new WeakReference<Activity>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<AdsObject> doInBackground(String... urls) {
            JSONObject jsonObject;
            try {
                // getJsonObject already turns fetch exceptions into null, so the catch below sees
                // failures from parsing or from writing the cache.
                jsonObject = getJsonObject(urls[0]);
                if (jsonObject != null) {
                    // If getHome throws, adsList keeps its earlier value, normally the initial
                    // empty list, which onPostExecute treats as no ads and sends to the cache
                    // fallback.
                    adsList = JsonReader.getHome(jsonObject);
                    // Only a fetch that parses to some ads overwrites the cached copy read by
                    // addAdsLocal.
                    if (adsList.size() > 0) {
                        mySharedPreferences.put(keyData, jsonObject.toString());
                    }
                } else {
                    Logger.e(TAG, "doInBackground :jsonObject = null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adsList;
        }

        /**
         * Wraps the fetch so any exception is logged and becomes a null result.
         */
        private JSONObject getJsonObject(String url) {
            JSONObject jsonObject = null;
            try {
                jsonObject = GetJSONObject.getJSONObject(url);
            } catch (Exception e) {
                Logger.e(TAG, "" + e.getMessage());
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(List<AdsObject> result) {
            super.onPostExecute(result);
            // The activity is only used while it is still there and running.
            Activity activity = activityWeakRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (error != null && error instanceof IOException) {
                    Logger.e(TAG, "L\u1ed7i Timeout");
                    addAdsLocal();
                } else if (error != null) {
                    Logger.e(TAG, "L\u1ed7i Null erroe");
                    addAdsLocal();
                } else {
                    adsList = result;
                    // Worked case: a fetch that parses to 0 ads goes to addAdsLocal and uses the
                    // last cached JSON. A fetch that parses to 3 ads is published to
                    // MyApplication, and the menu opens without touching the cache.
                    if (result != null) {
                        if (adsList.size() == 0) {
                            Logger.e(TAG, "L\u1ed7i kh\u00f4ng c\u00f3 ads");
                            addAdsLocal();//Data empty
                        } else {
                            application.setAdsList(adsList);
                            startMainActivity();//Done
                        }
                    } else {
                        Logger.e(TAG, "L\u1ed7i result = null");
                        addAdsLocal();
                    }
                }
            }

        }
    }
}
