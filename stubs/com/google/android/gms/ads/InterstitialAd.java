// Stand-in for the Google Mobile Ads SDK (not served here): an interstitial that never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Whether an ad is loaded: never, here.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows the loaded ad: there is none.
     */
    public void show() {
    }
}
