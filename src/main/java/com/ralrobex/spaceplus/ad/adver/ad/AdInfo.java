/*
 * Wraps one pooled ad with its key and creation time. It decides whether the ad has expired, shows
 * it when it holds a loaded interstitial, and frees its SDK objects. Expiry reads the native ad's
 * lifetime, and a show attempt is always reported to AdViewTracker, whether it succeeded or
 * failed.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import android.os.SystemClock;

import com.ralrobex.spaceplus.ad.report.AdViewTracker;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.HkInterstitialAd;
import com.ralsadex.framework.log.NLog;

/**
 * 广告信息
 */

public class AdInfo {
    public final AdKey adKey;
    public CleanerNativeAd nativeAd;
    public HkInterstitialAd interstitialAd;
    public HKNativeAd hawkNativeAd;
    public AdKey extraKey = null;
    public int type;
    public long lastShowTime = 0;
    /**
     * Taken from elapsedRealtime, which counts from boot and is not moved by wall-clock changes,
     * so the age checks stay correct.
     */
    private long createTime = SystemClock.elapsedRealtime();

    public AdInfo(AdKey adKey, CleanerNativeAd ad) {
        this.nativeAd = ad;
        this.adKey = adKey;
    }

    /**
     * Ads under HAWK_RESULT_AD_KEY_POSITION1 never expire. Any other ad expires once its age
     * reaches the native ad's expiry time, which is 3,300,000 ms for a NativeAdWrapper.
     */
    public boolean isExpired() {
        boolean expired = false;
        if (!AdKey.HAWK_RESULT_AD_KEY_POSITION1.equals(adKey)) {
            expired = SystemClock.elapsedRealtime() - createTime >= nativeAd.getExpireTime();
        }
        return expired;
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                "adKey=" + adKey +
                ", mNativeAd=" + nativeAd +
                ", lastCreateTime=" + createTime +
                '}';
    }

    /**
     * The result goes negative once the ad has expired. For example, created at 1,000,000 with a
     * 3,300,000 ms expiry, a call at 4,000,000 returns 300,000.
     */
    public long getRemainingTime() {
        return (createTime + nativeAd.getExpireTime()) - SystemClock.elapsedRealtime();
    }

    /**
     * 展示插屏广告
     *
     * @param from 哪里来
     */
    public boolean showInterstitial(String from) {
        boolean success;
        // Short-circuiting means show() runs only when an interstitial exists and is loaded. The
        // impression is reported in both branches, with the outcome as its flag.
        if (interstitialAd != null && interstitialAd.isLoaded() && interstitialAd.show()) {
            success = true;
            AdViewTracker.getInstance().reportImpression(this, from, adKey, success);

            if (DebugUtils.isDebug())
                NLog.i(AdLogTags.TAG, "插屏广告====》功能页调用展示插屏广告方法,广告load成功，展示 adKey: %s ", adKey.getKeyValue());
        } else {
            success = false;
            AdViewTracker.getInstance().reportImpression(this, from, adKey, success);
            if (DebugUtils.isDebug())
                NLog.i(AdLogTags.TAG, "插屏广告====》功能页调用展示插屏广告方法,广告load不成功，不展示 adKey: %s ", adKey.getKeyValue());
        }
        return success;
    }

    /**
     * Releases the interstitial and Hawk native SDK objects; the CleanerNativeAd in nativeAd is
     * not touched here.
     */
    public void destroyAd() {
        if (interstitialAd != null) interstitialAd.destroy();
        if (hawkNativeAd != null) hawkNativeAd.destory();
    }
}
