/*
 * Stand-in for the Facebook Audience Network SDK's interstitial ad: an ad service is not rebuilt
 * here. It never has an ad: loadAd reports onError to the listener and isAdLoaded stays false, so
 * show is never reached by the app.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
