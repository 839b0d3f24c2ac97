/*
 * Routes ad notices from the ad layer to any number of listeners in two separate groups: native ad
 * notices (click, load, event) and interstitial notices (load, shown, closed). Listeners register
 * through the add methods and are kept only as weak references. Each on* method walks its group
 * and forwards the call to every listener that is still alive. All registration and dispatch lock
 * on the single shared instance, so a listener list never changes halfway through a
 * check-then-add.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdCallbackManager {
    /**
     * Native ad listeners, held weakly so that registering does not keep a listener alive. Once a
     * listener is collected, its entry's get() returns null, and every loop here skips such
     * entries. The copy-on-write list means each dispatch loop walks a snapshot, so a listener
     * that adds or removes during a notice does not disturb the current pass.
     */
    private List<WeakReference<AdverCallback>> adverCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Interstitial listeners, held weakly and walked as snapshots in the same way as the native
     * list.
     */
    private List<WeakReference<InterstitialAdCallback>> interstitialCallbacks = new CopyOnWriteArrayList<>();

    private AdCallbackManager() {
    }

    /**
     * Every caller gets the same manager, so listeners registered anywhere receive notices
     * dispatched from anywhere.
     */
    public static AdCallbackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Registers a listener only once, checked by identity (==) against live entries. Adding the
     * same object twice keeps one entry, while two equal but distinct objects both register.
     */
    public void addAdverCallback(AdverCallback callback) {
        // Locking on this makes the check and the add one atomic step, so two threads adding the
        // same listener cannot both find it missing.
        synchronized (this) {
        boolean added = false;
        for (WeakReference<AdverCallback> adverCallback : adverCallbacks) {
            if (adverCallback == null) {
                continue;
            }
            AdverCallback target = adverCallback.get();
            if (target != null && target == callback) {
                added = true;
                break;
            }
        }
        if (!added) {
            adverCallbacks.add(new WeakReference<>(callback));
        }
        }
    }

    /**
     * Removes the entry whose referent is this exact object; passing an unregistered listener
     * leaves the list unchanged.
     */
    public void removeAdverCallback(AdverCallback callback) {
        synchronized (this) {
        for (WeakReference<AdverCallback> adverCallback : adverCallbacks) {
            if (adverCallback == null) {
                continue;
            }
            AdverCallback target = adverCallback.get();
            if (target != null && target == callback) {
                // Removing while iterating is allowed because the copy-on-write iterator walks the
                // earlier snapshot. The break stops after one removal, which is enough because add
                // keeps entries unique.
                adverCallbacks.remove(adverCallback);
                break;
            }
        }
        }
    }


    /**
     * Uses the same once-per-identity registration as addAdverCallback, for interstitial
     * listeners.
     */
    public void addInterstitialCallback(InterstitialAdCallback callback) {
        synchronized (this) {
        boolean added = false;
        for (WeakReference<InterstitialAdCallback> adverCallback : interstitialCallbacks) {
            if (adverCallback == null) {
                continue;
            }
            InterstitialAdCallback target = adverCallback.get();
            if (target != null && target == callback) {
                added = true;
                break;
            }
        }
        if (!added) {
            interstitialCallbacks.add(new WeakReference<>(callback));
        }
        }
    }

    /**
     * Interstitial counterpart of removeAdverCallback, matching by identity and removing one
     * entry.
     */
    public void removeInterstitialCallback(InterstitialAdCallback callback) {
        synchronized (this) {
        for (WeakReference<InterstitialAdCallback> interstitialAdCallback : interstitialCallbacks) {
            if (interstitialAdCallback == null) {
                continue;
            }
            InterstitialAdCallback target = interstitialAdCallback.get();
            if (target != null && target == callback) {
                interstitialCallbacks.remove(interstitialAdCallback);
                break;
            }
        }
        }
    }

    /**
     * Sends a click to each live native listener in registration order. Listeners run on the
     * caller's thread while the lock is held, so a listener that calls add or remove re-enters the
     * same monitor without blocking. A listener added during the pass is first notified on the
     * next notice.
     */
    public void onAdClick(AdKey adKey) {
        synchronized (this) {
        if (adverCallbacks != null) {
            for (WeakReference<AdverCallback> adverCallback : adverCallbacks
                    ) {
                if (adverCallback == null) {
                    continue;
                }
                AdverCallback adverCallback1 = adverCallback.get();
                // This debug log fires once per list entry and reports the total list size,
                // cleared entries included.
                if (DebugUtils.isDebug()) {
                    NLog.i(AdLogTags.TAG, "onAdverClick mAdverCallbacks size is %s", adverCallbacks.size());
                }
                if (adverCallback1 != null) {
                    adverCallback1.onAdClick(adKey);
                }
            }
        }
        }
    }

    /**
     * Same fan-out as onAdClick, sent when a load finishes.
     */
    public void onAdLoaded(AdKey adKey) {
        synchronized (this) {
        if (adverCallbacks != null) {
            for (WeakReference<AdverCallback> adverCallback : adverCallbacks
                    ) {
                if (adverCallback == null) {
                    continue;
                }
                AdverCallback adverCallback1 = adverCallback.get();
                if (DebugUtils.isDebug()) {
                    NLog.i(AdLogTags.TAG, "onAdLoaded mAdverCallbacks size is %s", adverCallbacks.size());
                }
                if (adverCallback1 != null) {
                    adverCallback1.onAdLoaded(adKey);
                }
            }
        }
        }
    }

    /**
     * Passes the from string through unchanged to each live listener's onAdEvent.
     */
    public void onAdEvent(AdKey adKey, String from) {
        synchronized (this) {
        if (adverCallbacks != null) {
            for (WeakReference<AdverCallback> adverCallback : adverCallbacks
                    ) {
                if (adverCallback == null) {
                    continue;
                }
                AdverCallback adverCallback1 = adverCallback.get();
                if (DebugUtils.isDebug()) {
                    NLog.i(AdLogTags.TAG, "onAdLoaded mAdverCallbacks size is %s", adverCallbacks.size());
                }
                if (adverCallback1 != null) {
                    adverCallback1.onAdEvent(adKey, from);
                }
            }
        }
        }
    }

    /**
     * 插屏广告加载成功
     * @param adKey
     */
    public void onInterstitialLoaded(AdKey adKey) {
        // Interstitial notices walk only the interstitial list, so a listener registered through
        // addAdverCallback alone never receives them.
        synchronized (this) {
        if (null != interstitialCallbacks) {

            for (WeakReference<InterstitialAdCallback> interstitialAdCallback : interstitialCallbacks
                    ) {
                if (interstitialAdCallback == null) {
                    continue;
                }
                InterstitialAdCallback adCallback = interstitialAdCallback.get();
                if(DebugUtils.isDebug()){
                    NLog.i(AdLogTags.TAG, "onInterstitalAdLoaded mAdInterstitalCallbacks size is %s", interstitialCallbacks.size());
                }
                if (adCallback != null) {
                    adCallback.onInterstitialLoaded(adKey);
                }
            }
        }
        }
    }

    /**
     * 插屏广告展示成功
     * @param adKey
     */
    public void onInterstitialShown(AdKey adKey) {
        // Same fan-out as onInterstitialLoaded, sent after a successful show.
        synchronized (this) {
        if (null != interstitialCallbacks) {

            for (WeakReference<InterstitialAdCallback> interstitialAdCallback : interstitialCallbacks
                    ) {
                if (interstitialAdCallback == null) {
                    continue;
                }
                InterstitialAdCallback adCallback = interstitialAdCallback.get();
                if(DebugUtils.isDebug()){
                    NLog.i(AdLogTags.TAG,"onInterstitalAdShowed mAdInterstitalCallbacks size is %s", interstitialCallbacks.size());
                }
                if (adCallback != null) {
                    adCallback.onInterstitialShown(adKey);
                }
            }
        }
        }
    }

    /**
     * 插屏广告关闭
     * @param adKey
     */
    public void onInterstitialClosed(AdKey adKey) {
        // Same fan-out as onInterstitialLoaded, sent when the interstitial closes.
        synchronized (this) {
        if (null != interstitialCallbacks) {

            for (WeakReference<InterstitialAdCallback> interstitialAdCallback : interstitialCallbacks
                    ) {
                if (interstitialAdCallback == null) {
                    continue;
                }
                InterstitialAdCallback adCallback = interstitialAdCallback.get();
                if(DebugUtils.isDebug()){
                    NLog.i(AdLogTags.TAG, "onInterstitalAdClosed mAdInterstitalCallbacks size is %s", interstitialCallbacks.size());
                }
                if (adCallback != null) {
                    adCallback.onInterstitialClosed(adKey);
                }
            }
        }
        }
    }

    /**
     * Receiver for the native ad notices above; register it with addAdverCallback, and each call
     * carries the AdKey of the affected ad.
     */
    public interface AdverCallback {
        /**
         * 广告点击回调.
         */
        void onAdClick(AdKey adKey);

        /**
         * 广告加载成功回调.
         */
        void onAdLoaded(AdKey adKey);

        /**
         * 广告事件: the error code of a failed load, or a state sent over the ad channel.
         */
        void onAdEvent(AdKey adKey, String from);
    }


    /**
     * Receiver for interstitial notices; register it with addInterstitialCallback.
     */
    public interface InterstitialAdCallback {

        /**
         * 插屏广告加载完成回调
         */
        void onInterstitialLoaded(AdKey adKey);

        /**
         * 插屏广告展示成功
         */
        void onInterstitialShown(AdKey adKey);

        /**
         * 插屏广告展示关闭
         */
        void onInterstitialClosed(AdKey adKey);

    }

    /**
     * Holder idiom: the JVM builds INSTANCE the first time getInstance touches this class, and
     * class initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static AdCallbackManager INSTANCE = new AdCallbackManager();
    }
}
