package com.alrotix.ads;

import com.BelreFen.VideoMaker.MakeVideo.R;

/**
 * View ids used by AdManager: the ad views of each screen's layout and the parts of the native ad
 * layout.
 */
public final class ViewIds {
    /**
     * Each field mirrors an R.id. Renaming or removing that id in the layouts breaks compilation
     * here.
     */
    public static final int adPlaceholder = R.id.ad_placeholder;
    public static final int bannerContainer = R.id.banner_container;
    public static final int nativeAdContainer = R.id.native_ad_container;
    public static final int adMedia = R.id.ad_media;
    public static final int adHeadline = R.id.ad_headline;
    public static final int adBody = R.id.ad_body;
    public static final int adCallToAction = R.id.ad_call_to_action;
    public static final int adAppIcon = R.id.ad_app_icon;
    public static final int adPrice = R.id.ad_price;
    public static final int adStars = R.id.ad_stars;
    public static final int adStore = R.id.ad_store;
    public static final int adAdvertiser = R.id.ad_advertiser;
}
