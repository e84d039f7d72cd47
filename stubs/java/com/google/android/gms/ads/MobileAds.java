// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** SDK start-up. */
public class MobileAds {
    public static void initialize(Context context) {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called at once with a null status, where the SDK later passes an initialization status.
        listener.onInitializationComplete(null);
    }
}
