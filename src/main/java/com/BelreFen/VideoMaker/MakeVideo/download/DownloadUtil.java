/*
 * Loads the list of downloadable effects or frames; isEffect chooses both the JSON source URL and
 * the shared-preferences cache key. The constructor starts the load. Online, RequestEffectTask
 * fetches and parses off the main thread and caches the raw JSON when it yields items; its
 * onPostExecute then either delivers listData to IDownloadList or falls back to addEffectLocal.
 * Offline, addEffectLocal parses the cached JSON directly. Each instance calls the listener at
 * most once, and not at all when neither source gives a list.
 */
package com.BelreFen.VideoMaker.MakeVideo.download;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.BelreFen.VideoMaker.MakeVideo.ultil.ResourceUltil;
import com.moviemaker.mylibs.ConfigLibs;
import com.moviemaker.mylibs.MySharedPreferences;
import com.moviemaker.mylibs.json.GetJSONObject;
import com.moviemaker.mylibs.util.CheckNetworkConnection;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUtil {
    private String TAG = DownloadUtil.class.getSimpleName();
    /**
     * Both delivery paths append to this list and pass this same list object to the listener.
     */
    private List<EffectModel> listData = new ArrayList<>();
    private MySharedPreferences mySharedPreferences;
    private IDownloadList mIDownloadList;

    private String keyDataEffects = "data_Efffect";
    private String keyDataFrames = "data_Frames";
    /**
     * Set in the constructor before any load starts, so the task and addEffectLocal read and write
     * the cache under the same key.
     */
    private String keyData = "";

    public DownloadUtil(final Activity activity, MySharedPreferences sharedPreferences, IDownloadList iDownloadList, boolean isEffect) {
        this.mySharedPreferences = sharedPreferences;
        this.mIDownloadList = iDownloadList;
        boolean isInternet = CheckNetworkConnection.isConnectionAvailable(activity);
        if (isEffect) {
            keyData = keyDataEffects;
        } else {
            keyData = keyDataFrames;
        }
        if (isInternet) {
            if (isEffect) {
                RequestEffectTask task = new RequestEffectTask(activity);
                task.execute(ConfigLibs.json_effect);
            } else {
                RequestEffectTask task = new RequestEffectTask(activity);
                task.execute(ResourceUltil.json_frames);
            }
        } else {
            // On this path the listener is called synchronously, before the constructor returns.
            addEffectLocal();
        }
    }

    /**
     * An empty cache, or text that fails to parse, returns without calling the listener.
     */
    private void addEffectLocal() {
        String data = mySharedPreferences.get(keyData, "");
        if (data.length() != 0) {
            List<EffectModel> effects = parseEffects(data);
            if (effects != null) {
                listData.addAll(effects);
                mIDownloadList.onDownLoadDone(listData);
            }
        }
    }

    /**
     * Parses a JSON string into a List<EffectModel>.
     *
     * @param strJsonObject JSON text
     * @return the parsed models, or null if the text is not valid JSON
     */
    private List<EffectModel> parseEffects(String strJsonObject) {
        List<EffectModel> effects;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(strJsonObject);
            effects = EffectReader.getHome(jsonObject);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException jsonObjectToObjectAds");
            effects = null;
        }

        return effects;
    }

    private class RequestEffectTask extends AsyncTask<String, Void, List<EffectModel>> {
        private final WeakReference<Activity> activityWeakRef;
        Throwable error;

        public RequestEffectTask(Activity activity) {
            activityWeakRef = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<EffectModel> doInBackground(String... urls) {
            // Stays null after a failed fetch or a parse exception, and onPostExecute sends a null
            // result to the cache fallback.
            List<EffectModel> effects = null;
            JSONObject jsonObject;
            try {
                // getJsonObject turns fetch exceptions into null, so the catch below sees failures
                // from parsing or from writing the cache.
                jsonObject = getJsonObject(urls[0]);
                if (jsonObject != null) {
                    effects = EffectReader.getHome(jsonObject);
                    // Only JSON that parses to some items replaces the cache for this type.
                    if (effects.size() > 0) {
                        mySharedPreferences.put(keyData, jsonObject.toString());
                    }
                } else {
                    Log.e(TAG, "doInBackground :jsonObject = null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return effects;
        }

        /**
         * Any exception from the fetch is logged and becomes null.
         */
        public JSONObject getJsonObject(String url) {
            JSONObject jsonObject = null;
            try {
                jsonObject = GetJSONObject.getJSONObject(url);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(List<EffectModel> result) {
            super.onPostExecute(result);
            // The activity is only used while it is still there and running.
            Activity activity = activityWeakRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (error != null && error instanceof IOException) {
                    addEffectLocal();
                } else if (error != null) {
                    addEffectLocal();
                } else {
                    if (result != null) {
                        // The branch depends on listData, not on result. With listData still
                        // empty, a result of 5 items goes to addEffectLocal, which reparses the
                        // JSON that doInBackground just cached and delivers those 5 items.
                        if (listData.size() == 0) {
                            addEffectLocal();
                        } else {
                            listData.addAll(result);
                            mIDownloadList.onDownLoadDone(listData);//Done
                        }
                    } else {
                        addEffectLocal();
                    }
                }
            }
        }
    }
}
