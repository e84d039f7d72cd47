package com.alrotix.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import f4.a_2;

import u3.l_2;

/**
 * Load callback for interstitials; stores the ad and attaches content callbacks.
 */
class InterstitialLoadCallback extends f4.b_2 {
    final AdManager adManager;
    final Context context;

    InterstitialLoadCallback(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void b(@NonNull a_2 interstitialAd) {
        adManager.interstitialAd = interstitialAd;
        adManager.isLoadingInterstitial = false;
        adManager.interstitialAd.b(new InterstitialContentCallback(this));
    }

    @Override
    public void a(@NonNull final l_2 loadAdError) {
        adManager.interstitialAd = null;

        // Retries once after a failure; the flag stays set, so later failures do not retry again.
        if (!adManager.isLoadingInterstitial) {
            adManager.isLoadingInterstitial = true;
            adManager.loadInterstitialAd(context);
        }
    }

}
