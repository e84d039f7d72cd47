// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package com.google.android.gms.ads;

/** The error of a load that brought no ad. */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
