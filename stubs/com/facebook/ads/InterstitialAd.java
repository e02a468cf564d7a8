package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network SDK's interstitial (ad services are not rebuilt
 * here). A load with a non-empty placement id succeeds on the main thread, an empty one fails;
 * show marks the ad shown, uses it up and reports it displayed. The last one made is kept in {@link #last},
 * so that a test can play the user's click through its listener.
 */
public class InterstitialAd implements Ad {
    public static InterstitialAd last;

    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
        last = this;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public InterstitialAdListener getAdListener() {
        return adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (placementId == null || placementId.isEmpty()) {
                    adListener.onError(InterstitialAd.this, new AdError("No placement id"));
                } else {
                    loaded = true;
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded || destroyed) return false;
        loaded = false;
        shown = true;
        adListener.onInterstitialDisplayed(this);
        adListener.onLoggingImpression(this);
        return true;
    }

    public boolean isShown() {
        return shown;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
