// Stand-in for Google Mobile Ads' interstitial, which no registry here serves.
// There is no ad network here: nothing ever loads, so isLoaded() is always false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing, unlike the real interstitial, which shows a loaded ad full screen.
     */
    public void show() {
    }
}
