package com.alrotix.ads;

/**
 * Layout resource ids used by AdManager.
 */
public final class LayoutIds {
    public static final int nativeAdLayout;

    static {
        nativeAdLayout = 2131558558;
    }
}
