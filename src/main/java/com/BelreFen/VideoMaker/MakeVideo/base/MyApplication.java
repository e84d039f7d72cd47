/*
 * Application subclass whose onCreate publishes the instance, its application context and a
 * Handler on the main looper through static members, then builds the app-open ad manager from a
 * constant ad unit id. It also holds a list of ad objects that callers can read or replace, and
 * setItems returns the application for chaining.
 */
package com.BelreFen.VideoMaker.MakeVideo.base;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import app.ads.AdsObject;

import com.BelreFen.VideoMaker.MakeVideo.AppConstants;
import com.alrotix.ads.AdsApplication;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends AdsApplication {
    private static MyApplication   instance;
    public static volatile Handler mainHandler;

    private List<AdsObject> items = new ArrayList<>();

    public Context context = null;

    public List<AdsObject> getItems() {
        return items;
    }

    public MyApplication setItems(List<AdsObject> items) {
        this.items = items;
        return this;
    }

    /**
     * Reads the static instance set in onCreate, so a call before onCreate has run throws a
     * NullPointerException.
     */
    public static Context getContext() {
        return instance.context;
    }


    @Override
    public void onCreate() {
        super.onCreate();


        instance = this;
        context = getApplicationContext();
        mainHandler = new Handler(context.getMainLooper());

        appOpenAdManager = new AppOpenAdManager(AppConstants.adUnitIdFourth);


    }
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {}
    };
}
