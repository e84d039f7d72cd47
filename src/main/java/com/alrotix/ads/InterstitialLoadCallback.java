/*
 * Receives the result of an interstitial load started by AdManager and keeps the manager and
 * context for later callbacks. On success it stores the ad and attaches an
 * InterstitialContentCallback for its show events.
 */
package com.alrotix.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context context;

    InterstitialLoadCallback(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        adManager.interstitialAd = interstitialAd;
        adManager.isLoadingInterstitial = false;
        adManager.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull final LoadAdError loadAdError) {
        adManager.interstitialAd = null;

        // Retries once after a failure. The flag stays set until a load succeeds, so later
        // failures before then do not reload.
        if (!adManager.isLoadingInterstitial) {
            adManager.isLoadingInterstitial = true;
            adManager.loadInterstitialAd(context);
        }
    }

}
