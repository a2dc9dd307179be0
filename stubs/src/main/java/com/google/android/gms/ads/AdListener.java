// Stand-in for com.google.android.gms.ads.AdListener: the served play-services-ads-lite 19.0.1's
// listener, with the same members, plus the onAdFailedToLoad(LoadAdError) overload of later versions,
// which 19.0.1 lacks. A failure reported by error code is handed on to that overload as a LoadAdError.
package com.google.android.gms.ads;

public class AdListener {
    public AdListener() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
        onAdFailedToLoad(new LoadAdError(errorCode, "Ad failed to load: " + errorCode, "com.google.android.gms.ads"));
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
