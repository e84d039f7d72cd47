/*
 * Handles the shown interstitial's full-screen events, reaching AdManager and its context through
 * the load callback. The ad leaves the cache once shown, and dismissal or a show failure hands
 * control back to the waiting listener.
 */
package com.alrotix.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialContentCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        loadCallback.adManager.adCompletionListener.onCompleted();
        // Dismissal also starts the next load, which can proceed because the cached ad was cleared
        // when it showed.
        loadCallback.adManager.loadInterstitialAd(loadCallback.context);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull final AdError adError) {
        loadCallback.adManager.adCompletionListener.onCompleted();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.adManager.interstitialAd = null;
    }
}
