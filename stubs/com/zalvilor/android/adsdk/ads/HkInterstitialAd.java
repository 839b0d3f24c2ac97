/*
 * Stand-in for the Hawk ad SDK's interstitial ad (the maker's ad-mediation service, not served). A
 * load fetches nothing: it answers on the main looper as loaded, or with the no-fill code set
 * through HKNativeAd.setNoFill. show() opens no screen; it reports the ad shown and then closed.
 */
package com.zalvilor.android.adsdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HkInterstitialAd {

    private HkAdListener listener;
    private volatile boolean loaded;

    public HkInterstitialAd(Context context) {
    }

    /**
     * A stand-in load fills any unit alike.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListner(HkAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(HkAdRequest request) {
        final int noFill = HKNativeAd.noFillCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill != 0) {
                    if (listener != null) {
                        listener.onAdFailedLoad(noFill);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShowed();
                    listener.onAdClosed();
                }
            }
        });
        return true;
    }

    public void destroy() {
        loaded = false;
    }
}
