/*
 * Forwards process lifecycle events to AdsApplication for the androidx lifecycle library: only
 * ON_START reaches onMoveToForeground, and ON_ANY dispatches and all other events do nothing.
 */
package com.alrotix.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdsApplication_LifecycleAdapter implements GeneratedAdapter {
    final AdsApplication adsApplication;

    AdsApplication_LifecycleAdapter(AdsApplication adsApplication) {
        this.adsApplication = adsApplication;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = (logger != null);
        if (onAny)
            return;
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, the call runs only if the logger approves it; without one it
            // always runs.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                adsApplication.onMoveToForeground();
                return;
            }
            return;
        }
    }
}
