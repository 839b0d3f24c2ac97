/*
 * Singleton that shows one native ad inside a caller's ViewGroup. load stores the key, layout type
 * and container, then posts message 1 to a background HandlerThread, which reads
 * AdCloudConfig.isAdEnabled and posts 1 (show) or 0 (hide) back to a main-looper handler. On 1,
 * the handler picks a ViewBinder by the static variant and calls showCachedAd, which starts a
 * fresh page load and renders a cached ad if one exists; otherwise onAdLoaded renders once the
 * load arrives. notifyResult toggles container visibility, and destroy clears all state, drops
 * queued messages and stops the worker thread.
 */
package com.ralsadex.applock.module.ad;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.adver.ad.AdCallbackManager;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdLogTags;
import com.ralrobex.spaceplus.ad.adver.request.RequestDispatcher;
import com.ralrobex.spaceplus.ad.report.AdDisplayChecker;
import com.ralrobex.spaceplus.adver.AdViewInflater;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.mopub.nativeads.ViewBinder;
import com.ralsadex.applock.module.event.EventTracker;
import com.ralsadex.applockpubliclibrary.library.module.ad.AdCloudConfig;
import com.ralsadex.framework.log.NLog;

public class AdManager implements AdCallbackManager.AdverCallback {
    private static final String TAG = AdLogTags.TAG;
    /**
     * Static, and overwritten with AdCloudConfig.getAdId() on each showCachedAd before being
     * passed as the library's position.
     */
    private static int adId = 0;
    private AdAvailability availability;
    private ViewBinder[] binders;
    private AdKey adKey;
    private ViewGroup container;
    private boolean destroyed = false;
    /**
     * Runs on the main looper so view changes happen on the UI thread; every message is dropped
     * while availability is null or unavailable or after destroy, which nulls availability.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (AdManager.this.availability != null && AdManager.this.availability.isAvailable() && !AdManager.this.destroyed) {
                switch (msg.what) {
                    case 0:
                        AdManager.this.notifyResult(false);
                        return;
                    case 1:
                        // A variant of 0 selects the ad12 layout binder; any other value selects
                        // the second binder.
                        com.ralrobex.spaceplus.ad.adver.ad.AdManager.getInstance().setViewBinder(AdManager.variant == 0 ? AdManager.this.binders[0] : AdManager.this.binders[1]);
                        AdManager.this.showCachedAd();
                        return;
                    default:
                        return;
                }
            }
        }
    };
    /**
     * Decremented only when showCachedAd runs with a network; nothing shown raises it again, so
     * after 50 such runs load returns at once.
     */
    private int requestLimit = 50;
    private int layoutType ;
    /**
     * Set after an ad is attached; blocks further renders from both showCachedAd and onAdLoaded
     * until destroy clears it.
     */
    private boolean rendered = false;
    /**
     * Static and written on the worker thread by message 2, then read on the main thread when
     * choosing a binder.
     */
    private static int variant = 0;
    private HandlerThread workerThread;
    private WorkHandler workHandler;

    public interface AdAvailability {
        boolean isAvailable();
    }

    /**
     * Runs on the worker looper so cloud-config reads stay off the main thread; message 1 decides
     * show or hide, message 2 refreshes variant.
     */
    class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (AdCloudConfig.isAdEnabled()) {
                        if (AdManager.this.mainHandler != null) {
                            AdManager.this.mainHandler.sendEmptyMessage(1);
                        }
                        if (DebugUtils.isDebug()) {
                            NLog.i(AdManager.TAG, "applock, AdKey= %s，获取云控成功，需要展示", AdManager.this.describeKey());
                            return;
                        }
                        return;
                    }
                    if (AdManager.this.mainHandler != null) {
                        AdManager.this.mainHandler.sendEmptyMessage(0);
                    }
                    if (DebugUtils.isDebug()) {
                        NLog.i(AdManager.TAG, "applock, AdKey= %s，云控不展示广告", AdManager.this.describeKey());
                        return;
                    }
                    return;
                case 2:
                    variant = AdCloudConfig.getVariant();
                    return;
                default:
                    return;
            }
        }
    }

    private static class SingletonHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    private AdManager() {
        initBinders();
    }

    /**
     * Queues a refresh on the worker and returns the value stored so far, so the refreshed variant
     * is only seen by a later call or binder choice.
     */
    public static int getVariant() {
        SingletonHolder.INSTANCE.fetchVariant();
        return variant;
    }

    public static final AdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AdManager withAvailability(AdAvailability availability) {
        this.availability = availability;
        return this;
    }

    /**
     * Creates the thread and handler lazily; destroy nulls both, so the next load builds them
     * again. getLooper waits until the new thread's looper exists.
     */
    private void ensureWorker() {
        if (this.workerThread == null) {
            this.workerThread = new HandlerThread("cloud-control");
            this.workerThread.start();
        }
        if (this.workHandler == null) {
            this.workHandler = new WorkHandler(this.workerThread.getLooper());
        }
    }

    private void requestCloudControl() {
        ensureWorker();
        this.workHandler.sendEmptyMessage(1);
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "applock, AdKey= %s，获取云控...", describeKey());
        }
    }

    private void fetchVariant() {
        ensureWorker();
        this.workHandler.sendEmptyMessage(2);
    }

    /**
     * The limit check comes first, so a rejected call keeps the previous key and container.
     * destroy nulls availability, so withAvailability must be called again before load or the main
     * handler drops the result.
     */
    public void load(AdKey key, int type, ViewGroup container) {
        if (this.requestLimit <= 0) {
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "applock, AdKey= %s，超过最大请求次数50，无法继续请求", describeKey());
                return;
            }
            return;
        }
        this.layoutType = type;
        this.adKey = key;
        this.container = container;
        this.destroyed = false;
        requestCloudControl();
    }

    /**
     * Called on the main thread from message 1; without a network it only hides the container and
     * spends no request.
     */
    private void showCachedAd() {
        if (AdDisplayChecker.isNetworkConnected()) {
            this.requestLimit--;
            // Pending requests are cancelled before this manager registers its callback and starts
            // a new load.
            cancelRequests();
            AdCallbackManager.getInstance().addAdverCallback(this);
            EventTracker.UnlockEvents.report("0008", "0,,");
            adId = AdCloudConfig.getAdId();
            com.ralrobex.spaceplus.ad.adver.ad.AdManager.getInstance().setPosition(adId);
            // The load starts even when a cached ad is then rendered; onAdLoaded later sees
            // rendered set and only unregisters.
            com.ralrobex.spaceplus.ad.adver.ad.AdManager.getInstance().loadForPage(AdKey.TYPE_APPLOCK);
            if (!this.rendered) {
                AdInfo cachedAd = getCachedAd(this.adKey);
                if (cachedAd == null) {
                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "applock, AdKey= %s，缓存为空，开始Load广告 ", describeKey());
                    }
                    notifyResult(false);
                    return;
                }
                renderAd(cachedAd, this.layoutType, this.container);
                return;
            }
            return;
        }
        notifyResult(false);
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "applock, AdKey= %s，无网络不展示", describeKey());
        }
    }

    /**
     * A null ad does nothing, not even notifyResult, so visibility stays as it was. Builder
     * exceptions are caught and treated as a missing view; type 0 reports "0003", other types
     * "00031".
     */
    private void renderAd(AdInfo ad, int layout, ViewGroup container) {
        if (ad != null) {
            View adView = null;
            try {
                adView = new AdViewInflater.Builder().withAd(ad.nativeAd).withPosition(layout).withKey(ad.adKey).withHawkAd(ad.hawkNativeAd).build();
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    NLog.e(TAG, e.getMessage());
                }
            }
            if (adView == null || container == null) {
                EventTracker.UnlockEvents.report(ad.type == 0 ? "0003" : "00031", "1,,a");
                notifyResult(false);
                return;
            }
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "applock, AdKey= %s，正在装在Ad view ", describeKey());
            }
            // Only ads carrying hawkNativeAd are attached.
            if (ad.hawkNativeAd != null) {
                // The container is made visible before the view is added to it.
                notifyResult(true);
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                EventTracker.UnlockEvents.report(ad.type == 0 ? "0003" : "00031", "0,,");
                this.rendered = true;
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "applock, AdKey= %s，展示成功", describeKey());
                    return;
                }
                return;
            }
            EventTracker.UnlockEvents.report(ad.type == 0 ? "0003" : "00031", "1,,");
            notifyResult(false);
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "applock,广告为空，不展示");
            }
        }
    }

    /**
     * After destroy, availability and container are null, so this does nothing.
     */
    private void notifyResult(boolean adAvailable) {
        // The container shows only while it holds an ad.
        if (this.availability != null && this.availability.isAvailable() && this.container != null) {
            this.container.setVisibility(adAvailable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The page id is fixed at "a501"; only the key varies.
     */
    private AdInfo getCachedAd(AdKey key) {
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "applock, AdKey= %s，pageId= %s ,取缓存", describeKey(), "a501");
        }
        return com.ralrobex.spaceplus.ad.adver.ad.AdManager.getInstance().getNativeAd(key, "a501");
    }

    public void release() {
    }

    public void cancelRequests() {
        RequestDispatcher.getInstance().cancelAll();
    }

    @Override
    public void onAdClick(AdKey adKey) {
        if (this.adKey != null && !this.adKey.equals(adKey)) {
        }
    }

    /**
     * Only callbacks for this manager's key count. The ad is rendered from cache only while
     * available, not yet rendered and not destroyed, and the callback is removed either way, so
     * each registration handles one load.
     */
    @Override
    public void onAdLoaded(AdKey adKey) {
        if (this.adKey != null && this.adKey.equals(adKey)) {
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "applock, AdKey= %s，Load加载成功 ", describeKey());
            }
            if (!(this.availability == null || !this.availability.isAvailable() || this.rendered || this.destroyed)) {
                EventTracker.UnlockEvents.report("00012", "0,,");
                renderAd(getCachedAd(adKey), this.layoutType, this.container);
            }
            AdCallbackManager.getInstance().removeAdverCallback(this);
        }
    }

    @Override
    public void onAdEvent(AdKey adKey, String event) {
        // A failed load of this manager's key ends the wait for onAdLoaded.
        if (this.adKey != null && this.adKey.equals(adKey)) {
            AdCallbackManager.getInstance().removeAdverCallback(this);
        }
    }

    /**
     * rendered is reset so a later load can render again; views are removed before the container
     * reference is dropped, and queued messages on both handlers are removed so a pending show or
     * hide cannot run afterwards.
     */
    public void destroy() {
        this.rendered = false;
        this.destroyed = true;
        if (this.container != null) {
            this.container.removeAllViews();
        }
        this.container = null;
        this.adKey = null;
        this.availability = null;
        if (this.workHandler != null) {
            this.workHandler.removeCallbacksAndMessages(null);
            this.workHandler = null;
        }
        if (this.workerThread != null && this.workerThread.isAlive()) {
            this.workerThread.quit();
            this.workerThread.interrupt();
            this.workerThread = null;
        }
        this.mainHandler.removeCallbacksAndMessages(null);
        AdCallbackManager.getInstance().removeAdverCallback(this);
    }

    /**
     * Falls back to a fixed label when no key is set, such as after destroy.
     */
    private String describeKey() {
        return this.adKey != null ? this.adKey.toString() : "applock_adkey";
    }

    /**
     * Both binders map the same view ids into two different layouts; index 0 or 1 is chosen by
     * variant.
     */
    private void initBinders() {
        this.binders = new ViewBinder[]{new ViewBinder.Builder(R.layout.result_item_ad12_mopub).titleId(R.id.title).textId(R.id.descrip).mainImageId(R.id.icon_top).iconImageId(R.id.icon_head).callToActionId(R.id.action_btn).privacyInformationIconImageId(R.id.native_ad_daa_icon_image).build(), new ViewBinder.Builder(R.layout.result_item_ad_mopub).titleId(R.id.title).textId(R.id.descrip).mainImageId(R.id.icon_top).iconImageId(R.id.icon_head).callToActionId(R.id.action_btn).privacyInformationIconImageId(R.id.native_ad_daa_icon_image).build()};
    }
}
