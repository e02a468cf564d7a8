package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's interstitial callbacks (ad services are not rebuilt here). */
public interface InterstitialAdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onInterstitialDismissed(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onLoggingImpression(Ad ad);
}
