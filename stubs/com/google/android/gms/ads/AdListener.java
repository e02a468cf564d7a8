package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's interstitial callbacks (ad services are not rebuilt here). */
public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdLeftApplication() {}
    public void onAdOpened() {}
    public void onAdClosed() {}
}
