/*
 * Stand-in for the Hawk ad SDK's native ad (the maker's ad-mediation service, not served). A load
 * fetches nothing: it answers on the main looper with a plain HawkNativeAd that names its unit and
 * whose images point at a placeholder, or with the no-fill code set through setNoFill. A click on
 * the registered view reaches the listener's onAdClick.
 */
package com.zalvilor.android.adsdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilor.android.adsdk.ads.entity.Image;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;

import java.util.Collections;

public class HKNativeAd {

    static volatile int noFillCode;
    private final Context context;
    private final String unitKey;
    private HkNativeAdListener listener;
    private View registeredView;

    private HKNativeAd(Context context, String unitKey) {
        this.context = context;
        this.unitKey = unitKey;
    }

    /**
     * Native and interstitial loads started after this call fail with the given code; 0 lets them
     * fill again. Only a test's own call sets it.
     */
    public static void setNoFill(int errorCode) {
        noFillCode = errorCode;
    }

    public static HKNativeAd newInstance(Context context, String unitKey) {
        return new HKNativeAd(context, unitKey);
    }

    public void setNativeAdListener(HkNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(HawkAdRequest request) {
        final int noFill = noFillCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HkNativeAdListener current = listener;
                if (current == null) {
                    return;
                }
                if (noFill != 0) {
                    current.onNativeAdFailed(noFill);
                } else {
                    current.onNativeAdLoaded(createAd());
                }
            }
        });
    }

    private HawkNativeAd createAd() {
        // A framework drawable through the app's own package, so any image loader shows it offline.
        Image placeholder = new Image("android.resource://" + context.getPackageName() + "/"
                + android.R.drawable.sym_def_app_icon);
        return new HawkNativeAd("Ad " + unitKey, "Stand-in ad for unit " + unitKey, "Open " + unitKey,
                Collections.singletonList(placeholder), Collections.singletonList(placeholder));
    }

    public void registerViewForInteraction(View view) {
        registeredView = view;
        setClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    public void unregisterView() {
        if (registeredView != null) {
            setClickListener(registeredView, null);
            registeredView = null;
        }
    }

    /**
     * Nothing is held that needs releasing: the ad came from no network.
     */
    public void destory() {
    }

    private static void setClickListener(View view, View.OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setClickListener(group.getChildAt(i), clickListener);
            }
        }
    }
}
