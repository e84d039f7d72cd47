/*
 * Exposes the native ad layout resource from the app's R class as a constant.
 */
package com.alrotix.ads;

import com.BelreFen.VideoMaker.MakeVideo.R;

public final class LayoutIds {
    public static final int nativeAdLayout = R.layout.native_ad;
}
