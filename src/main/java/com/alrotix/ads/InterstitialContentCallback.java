package com.alrotix.ads;

import androidx.annotation.NonNull;

import u3.a_2;
import u3.k_2;

/**
 * Content callbacks for the interstitial shown by AdManager; each reports completion through the
 * stored listener.
 */
class InterstitialContentCallback extends k_2 {
    final InterstitialLoadCallback loadCallback;

    InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void b() {
        loadCallback.adManager.adCompletionListener.onCompleted();
        // Requests the next interstitial once this one is dismissed.
        loadCallback.adManager.loadInterstitialAd(loadCallback.context);
    }

    @Override
    public void c(@NonNull final a_2 adError) {
        loadCallback.adManager.adCompletionListener.onCompleted();
    }

    @Override
    public void e() {
        // Cleared when shown so the same ad cannot be shown twice and the next load is allowed.
        loadCallback.adManager.interstitialAd = null;
    }
}
