/*
 * Singleton that drives three Google Mobile Ads formats for an activity: adaptive banners, native
 * ads bound into an inflated layout, and one cached interstitial shown no more often than a
 * minimum interval. The banner and native flows show a placeholder frame while loading and swap in
 * the ad view once the SDK reports success. The interstitial flow is split across
 * InterstitialLoadCallback and InterstitialContentCallback, which write back into interstitialAd,
 * isLoadingInterstitial and adCompletionListener here. setAdUnitIdAndLoad must run before
 * interstitials are used, since loading reads adUnitId. The native ad shown last is kept so it can
 * be destroyed when replaced.
 */
package com.alrotix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdManager {
    private static AdManager instance;
    /**
     * Listener from the latest interstitial show; InterstitialContentCallback calls it when that
     * ad is dismissed or fails to show.
     */
    AdCompletionListener adCompletionListener;
    /**
     * Wall-clock time of the last interstitial show; starting at zero lets the first request pass
     * the interval check.
     */
    private long lastShownTime = 0;
    /**
     * Minimum gap between interstitials, 20 * 1000 = 20000 ms.
     */
    private long adIntervalMillis = 20 * 1000;

    /**
     * Cached loaded interstitial; InterstitialLoadCallback sets it on load and
     * InterstitialContentCallback clears it once shown, which lets the next load proceed.
     */
    InterstitialAd interstitialAd;
    /**
     * InterstitialLoadCallback sets this when it retries a failed load and clears it on a
     * successful load, so a failure during that retry does not start another.
     */
    boolean isLoadingInterstitial = false;

    private NativeAd nativeAd;
    private String adUnitId = "";

    private AdManager() {}

    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void initializeSdk(Context context) {
        MobileAds.initialize(context);
    }

    /**
     * Stores the unit id used by every later interstitial load, then starts loading.
     */
    public void setAdUnitIdAndLoad(Context context,String adUnitId) {
        this.adUnitId = adUnitId;
        loadInterstitialAd(context);
    }

    /**
     * Converts screen width from pixels to density-independent units, which the adaptive banner
     * size expects; e.g. 1080 px at density 2.625 gives 411 after truncation.
     */
    private AdSize getAdSize(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float widthPixels = (float)metrics.widthPixels;
        float density = metrics.density;
        int adWidth = (int)(widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * The activity layout must contain the placeholder and banner container views, since their
     * lookups are dereferenced without checks. Each call adds a new AdView to the container.
     */
    public void showBannerAd(Activity context, String idAd) {
        FrameLayout placeholder = context.findViewById(ViewIds.adPlaceholder);

        placeholder.setVisibility(View.VISIBLE);
        LinearLayout container = context.findViewById(ViewIds.bannerContainer);
        final BaseAdView adView = new AdView(context);
        adView.setAdUnitId(idAd);
        container.addView(adView);
        adView.setAdSize(getAdSize(context));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(@NonNull final LoadAdError loadAdError) {
            }

            @Override
            public void onAdLoaded() {
                // The placeholder stays visible until a load succeeds; on failure nothing changes.
                placeholder.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Requests one native ad, which the SDK hands to showNativeAd, with video assets starting
     * muted. The placeholder is shown now and is hidden only when an ad arrives.
     */
    public void loadNativeAd(final Activity activity, String idAd) {
        FrameLayout placeholder = activity.findViewById(ViewIds.adPlaceholder);

        placeholder.setVisibility(View.VISIBLE);
        AdLoader.Builder builder = new AdLoader.Builder(activity, idAd);

        builder.forNativeAd(

            nativeAd -> showNativeAd(placeholder, activity, nativeAd)
        );

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                        .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder.withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                    }

                                    @Override
                                    public void onAdClicked() {
                                    }
                                })
                        .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void showNativeAd(FrameLayout placeholder, final Activity activity, NativeAd nativeAd) {
        // Keeps a reference so the ad stays alive after it is bound to the view; the one it
        // replaces is destroyed.
        if (this.nativeAd != null && this.nativeAd != nativeAd) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
        // The placeholder is hidden even when the native container is missing, in which case the
        // ad is kept but not displayed.
        placeholder.setVisibility(View.GONE);
        FrameLayout frameLayout = activity.findViewById(ViewIds.nativeAdContainer);
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
            // Inflated without a parent; it is attached only after populateNativeAdView has bound
            // all assets, and any earlier ad view is removed first.
            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(LayoutIds.nativeAdLayout, null);
            populateNativeAdView(this.nativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }
    }

    /**
     * Registers each asset view with the NativeAdView, fills it, and hands over the ad last. The
     * layout must contain every listed view id, and the headline is used without a null check.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(ViewIds.adMedia));
        adView.setHeadlineView(adView.findViewById(ViewIds.adHeadline));
        adView.setBodyView(adView.findViewById(ViewIds.adBody));
        adView.setCallToActionView(adView.findViewById(ViewIds.adCallToAction));
        adView.setIconView(adView.findViewById(ViewIds.adAppIcon));
        adView.setPriceView(adView.findViewById(ViewIds.adPrice));
        adView.setStarRatingView(adView.findViewById(ViewIds.adStars));
        adView.setStoreView(adView.findViewById(ViewIds.adStore));
        adView.setAdvertiserView(adView.findViewById(ViewIds.adAdvertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing text asset makes its view INVISIBLE, so the layout keeps its space; only the
        // icon below uses GONE and collapses.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Runs after every asset view is registered and filled, so the SDK can associate those
        // views with the ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Skips the request while an ad is already cached. Results arrive asynchronously in
     * InterstitialLoadCallback, which stores the ad or retries the failure.
     */
    final void loadInterstitialAd(Context context) {
        if (interstitialAd != null) return;

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialLoadCallback(AdManager.this, context));
    }

    /**
     * True only with a loaded ad and an Activity to show it from.
     */
    private boolean canShowInterstitial(Context context) {
        return interstitialAd != null && context instanceof Activity;
    }

    /**
     * Shows the cached interstitial only when more than the interval has passed since the last
     * show and an ad is ready; otherwise the listener is called at once. E.g. with the last show
     * at 100000 ms, a call at 115000 gives 120000 < 115000, false, so the caller continues
     * immediately; at 121000 the ad is shown and the listener waits for dismissal or failure.
     */
    public void showInterstitialAd(Activity context, AdCompletionListener adCompletionListener) {
        long currentTime = System.currentTimeMillis();

        if (lastShownTime + adIntervalMillis < currentTime && canShowInterstitial(context)) {
            // Stored before show so the content callback can reach it.
            this.adCompletionListener = adCompletionListener;
            this.interstitialAd.show(context);
            lastShownTime = System.currentTimeMillis();
        } else {
            adCompletionListener.onCompleted();
        }
    }

    /**
     * Lets callers resume their flow after an interstitial finishes or is skipped.
     */
    public interface AdCompletionListener {
        void onCompleted();
    }
}
