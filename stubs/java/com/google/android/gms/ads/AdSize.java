// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size. */
public class AdSize {
    /**
     * Gives a size with no width or height, whatever widthDp is.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }
}
