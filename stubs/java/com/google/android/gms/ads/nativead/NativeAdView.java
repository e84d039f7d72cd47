// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The view a native ad is shown in, with the views of its parts. */
public class NativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, iconView, priceView, starRatingView, storeView, advertiserView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) {}

    public void setHeadlineView(View view) { headlineView = view; }

    public void setBodyView(View view) { bodyView = view; }

    public void setCallToActionView(View view) { callToActionView = view; }

    public void setIconView(View view) { iconView = view; }

    public void setPriceView(View view) { priceView = view; }

    public void setStarRatingView(View view) { starRatingView = view; }

    public void setStoreView(View view) { storeView = view; }

    public void setAdvertiserView(View view) { advertiserView = view; }

    public View getHeadlineView() { return headlineView; }

    public View getBodyView() { return bodyView; }

    public View getCallToActionView() { return callToActionView; }

    public View getIconView() { return iconView; }

    public View getPriceView() { return priceView; }

    public View getStarRatingView() { return starRatingView; }

    public View getStoreView() { return storeView; }

    public View getAdvertiserView() { return advertiserView; }

    /**
     * Does nothing, where the SDK registers the ad with these views for clicks and impressions.
     */
    public void setNativeAd(NativeAd ad) {}
}
