/*
 * Keeps a per-slot pool of preloaded native and interstitial ads, fills it through prioritized
 * requests, hands ads out to callers and reports each load, fetch and click as a data event.
 * Requests go from startLoad, loadForPage or a refill through enqueueRequest, which checks pool
 * capacity and hands a Request to the RequestDispatcher. When the dispatcher runs the request, the
 * SDK load is posted to the main looper, and a successful load is stored in adCache and usually
 * chains a further refill. A background handler thread removes expired ads from the head of the
 * featured slots' queues and requests replacements. getNativeAd and getInterstitialAd fall back to
 * shared public pools and tag a borrowed ad with the slot that asked for it, so a later click can
 * be reported under that slot.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.ralrobex.spaceplus.ad.adver.AdverEvent;
import com.ralrobex.spaceplus.ad.adver.request.Request;
import com.ralrobex.spaceplus.ad.adver.request.RequestCallback;
import com.ralrobex.spaceplus.ad.adver.request.RequestDispatcher;
import com.ralrobex.spaceplus.ad.config.AdConfigManager;
import com.ralrobex.spaceplus.ad.report.AdDisplayChecker;
import com.ralrobex.spaceplus.ad.report.AdViewTracker;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.facebook.ads.AdSettings;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.HkAdListener;
import com.zalvilor.android.adsdk.ads.HkAdRequest;
import com.zalvilor.android.adsdk.ads.HkInterstitialAd;
import com.zalvilor.android.adsdk.ads.HkNativeAdFactory;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.mopub.nativeads.ViewBinder;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 广告管理类
 */


public class AdManager {
    private static final String TAG = AdLogTags.TAG;

    /**
     * The three flags below are sticky: startLoad only ever sets them to true, so a later call
     * that passes false keeps the earlier true value.
     */
    private boolean initSuccess;//广告sdk初始化成功标记位
    private boolean needLoadMainpage;//广告预加载标记位
    private boolean needLoadPublic;//需要加载公共广告

    private ViewBinder binder;

    /**
     * Only requests for the app-lock slot carry this value, and it is set through setPosition.
     */
    private int sequence = 0;   //广告位标记
    
    /**
     * Runs on the background looper created in the constructor; message what=1 is the only one it
     * handles.
     */
    private ExpiryHandler expiryHandler;
    /**
     * Holder idiom: the singleton, and with it the expiry thread, is created the first time
     * getInstance is called.
     */
    private static class InstanceHolder {
        private static AdManager instance = new AdManager();
    }

    /**
     * Holds the ad most recently borrowed from a public pool, tagged with the slot that asked for
     * it. Both fetch paths remove every tagged entry before adding a new one, so the list holds at
     * most one entry.
     */
    private List<AdInfo> pendingAds = new ArrayList<>();
    /**
     * Queues of AdInfo keyed by the slot's key value string, with a queue set up for every AdKey.
     */
    private final AdDataManager adCache;

    private AdManager() {
        adCache = new AdDataManager();
        adCache.initQueues(AdKey.getAllKeyValues());
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null while the thread is not alive.
        ExpiryCheckThread expiryCheckThread = new ExpiryCheckThread();
        expiryCheckThread.start();
        expiryHandler = new ExpiryHandler(expiryCheckThread.getLooper(), this);
        // The first expiry sweep runs 55 minutes (3,300,000 ms) after construction; each later
        // sweep schedules the next one itself.
        expiryHandler.sendEmptyMessageDelayed(1, 55 * 60 * 1000);
    }

    static class ExpiryHandler extends Handler {
        private final AdManager manager;

        ExpiryHandler(Looper looper, AdManager manager) {
            super(looper);
            this.manager = manager;
        }

        /**
         * Checks only the head ad of each featured slot's queue. An expired head is removed,
         * replaced if the time window allows, and destroyed. For heads that are not expired, the
         * next sweep delay becomes the smallest remaining lifetime, capped at 55 minutes. Example:
         * one head with 10 minutes left and another with 40 minutes left give a next check in
         * 600,000 ms.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "執行過期檢查");
                }

                long expireReportInterval = 55 * 60 * 1000;
                for (AdKey key : AdKey.getFeaturedKeys()) {
                    AdInfo adInfo = manager.adCache.peekAd(key.getKeyValue());
                    if (adInfo != null) {
                        if (adInfo.isExpired()) {
                            manager.adCache.pollAd(key.getKeyValue());
                            if (DebugUtils.isDebug()) {
                                NLog.i(TAG, "广告过期删除广告 adinfo =" + adInfo);
                            }
                            // Replacements are only requested between 9:00 and 22:00 as judged by
                            // AdDisplayChecker; outside that window the slot simply shrinks by
                            // one.
                            if (AdDisplayChecker.isInTimeRange("9:00", "22:00")) {
                                // A head ad of data-interstitial type is refilled as an immediate
                                // interstitial, which also queues a public interstitial; any other
                                // type is refilled as a non-immediate native request.
                                if (adInfo.nativeAd != null && adInfo.nativeAd.getAdType() == CleanerNativeAd.AdType.DATA_INTERSTITAL) {
                                    manager.requestAdNow(key);
                                } else {
                                    manager.requestAd(key, false);
                                }
                            }
                            // The ad is destroyed only after it has been removed from the queue,
                            // so no caller can poll an ad that has been destroyed.
                            adInfo.destroyAd();
                        } else {
                            long remainingTime = adInfo.getRemainingTime();
                            expireReportInterval = expireReportInterval > remainingTime ?
                                    remainingTime : expireReportInterval;
                        }
                    }
                }

                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "發送過期檢查請求，在時間"
                            + (expireReportInterval / 1000) + "秒後執行");
                }
                // Re-arms the sweep, which keeps the expiry check running in a loop for as long as
                // the looper lives.
                sendEmptyMessageDelayed(1, expireReportInterval);
            }

        }
    }


    private static class ExpiryCheckThread extends HandlerThread {
        ExpiryCheckThread() {
            super("CheckExpiredThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        }
    }

    public static AdManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Resetting every slot's taken-from-cache counter to 0 re-enables preloading in
     * acquireAdInternal, which stops refilling a slot once that counter reaches the configured
     * preload limit.
     */
    public void initConfig() {
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "start initConfig");
        }
        AdKey.setAllAdPreCacheNum(0);
        // Pool sizes and card styles follow the cloud ad config.
        for (AdKey key : AdKey.values()) {
            AdKey.setAdCount(key, AdConfigManager.getInstance().getCacheCount(key));
            AdKey.setAdCardAnimation(key, AdConfigManager.getInstance().getCardAnimation(key));
        }
    }

    /**
     * Main-page ads load only once both init success and preload have been signalled, possibly
     * across separate calls. Example: a call with (false, true, false) records init success; a
     * later call with (false, false, true) then loads the main page. Public loading queues the
     * public interstitial plus the public-space and Hawk native slots, none of them immediately.
     */
    public void startLoad(boolean needLoadPublic,boolean initSuccess, boolean isPreloadAd) {
        if (needLoadPublic){
            this.needLoadPublic = needLoadPublic;
        }
        if (initSuccess){
            this.initSuccess = initSuccess;
        }
        if (isPreloadAd) {
            this.needLoadMainpage = isPreloadAd;
        }
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "startLoad mNeedLoadPublic=" + this.needLoadPublic + ",mInitSuccess="
                    + this.initSuccess + ", mNeedLoadMainpage=" + this.needLoadMainpage);
        }
        if (needLoadMainpage && this.initSuccess){
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "start load main page ad");
            }
            loadForPage(AdKey.TYPE_MAIN_PAGE);
        }
        if(this.needLoadPublic && this.initSuccess){
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "start load public ad");
            }
                enqueueRequest(AdKey.PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1,false,true);
                requestAd(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1,false);
                requestAd(AdKey.HAWK_RESULT_AD_KEY_POSITION1,false);
        }
    }


    /**
     * 加載模塊廣告
     */
    public void loadForPage(int moduleId) {
        // Without the ad SDK config, no module request is made at all.
        if (!AdLogTags.isAdsdkConfigExists()) {
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "adsdk config not exists");
            }
            return;
        }
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "收到模块加载请求，页面id是 %s", moduleId);
            NLog.i(TAG, "check adsdk config");
        }
        // Position 1 of the module's slot is requested immediately; if the lookup yields null,
        // enqueueRequest drops the request.
        requestAd(AdKey.getAdKeyByType(moduleId, 1), true);
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "load public key ready");
        }
        // App lock and lock screen borrow from the APPPUB pool in getNativeAd, so that pool is
        // topped up for them; every other module tops up the public-space pool.
        if (AdKey.TYPE_APPLOCK != moduleId && AdKey.TYPE_SCREEN != moduleId) {
            requestAd(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1, false);
        } else {
            requestAd(AdKey.APPPUB_RESULT_AD_KEY_POSITION1, false);
        }
    }

    /**
     * 判断广告池是否可以加载
     */
    private synchronized boolean canLoad(AdKey key) {
        //池子已满时，只有移除过期广告后才允许加载
        boolean isAvailable = adCache.getAdCount(key.getKeyValue()) >= key.adCount;
        // With adCount 2 and two cached ads, loading is refused unless the head has expired. In
        // that case the head is removed and destroyed, which frees one place. A slot whose adCount
        // is 0 never loads, since an empty pool already counts as full and has no head to expire.
        if (isAvailable) {
            AdInfo adInfo = adCache.peekAd(key.getKeyValue());
            if (adInfo == null || !adInfo.isExpired()) {
                return false;
            }
            adInfo = adCache.pollAd(key.getKeyValue());
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "广告过期删除广告 adinfo =" + adInfo);
            }
            if (adInfo != null) {
                adInfo.destroyAd();
            }
        }
        return true;
    }

    /**
     * Synchronized like canLoad, so a count read here never interleaves with canLoad's
     * check-and-remove.
     */
    public synchronized int getCachedCount(AdKey key) {
        return adCache.getAdCount(key.getKeyValue());
    }

    /**
     * Same as getCachedCount but takes the raw key value string.
     */
    public synchronized int getCachedCountById(String key) {
        return adCache.getAdCount(key);
    }

    private void requestAd(AdKey key, boolean now) {
        enqueueRequest(key, now, false);
    }

    /**
     * Both requests are interstitial loads: the slot's own load at immediate priority, and a
     * public-interstitial load whose priority depends on how many public interstitials are already
     * cached.
     */
    public void requestAdNow(AdKey key) {
        enqueueRequest(key, true, true);
        enqueueRequest(AdKey.PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1,false,true);
    }

    /**
     * A request is built only when canLoad allows it, so chained refills stop once the pool
     * reaches the slot's adCount.
     */
    private void enqueueRequest(AdKey key, final boolean immediate, final boolean interstitial) {
        if(key == null) return;

        if (!canLoad(key)) {
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "key=" + key + " [pool size is limited!!!!]");
            }
            return;
        }
        
        final AdKey adKey = key;
        
        final Request request;
        if(AdKey.APPLOCK_RESULT_AD_KEY_POSITION1.equals(key)){
            request = new Request(key.getKeyValue(),sequence);
        }else{
            request = new Request(key.getKeyValue());
        }
        
        
        // Non-immediate requests get LOW priority when the slot already has a cached ad and HIGH
        // when it is empty, so empty slots are filled first.
        if (immediate) {
            request.setPriority(Request.Priority.IMMEDIATE);
        } else {
            request.setPriority(getCachedCount(key) > 0 ? Request.Priority.LOW :
                    Request.Priority.HIGH);
        }

        // The callback runs when the dispatcher takes the request, so cancellation and network
        // state are checked at that moment rather than when the request was queued.
        request.setCallback(new RequestCallback() {
            @Override
            public void onRequest() {
                //该广告位已经被取消
                if (request.isCancelled()) {
                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "广告位 key=" + request.getKeyValue() + "," +
                                "this.request.mSequence=" + request.getSequence() + " 请求被取消 ");
                    }
                    // A cancelled request finishes with code -1 and makes no SDK call.
                    finish(-1);

                } else if (!AdDisplayChecker.isNetworkConnected() && !AdKey.SAVEPOWER_RESULT_AD_KEY_POSITION1.equals(adKey)) {
                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "广告位 key=" + request.getKeyValue() + "," +
                                "this.request.mSequence=" + request.getSequence() + " 由于网络无链接，请求被取消 ");
                    }
                    // With no network connection the request finishes with code 1000. The
                    // power-saving slot is exempt and still attempts a load.
                    finish(1000);

                } else {

                    // The SDK load is started on the main thread, whichever thread onRequest runs
                    // on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitial) {
                                loadInterstitial(request, adKey, immediate);
                            } else {
                                loadNativeAd(request, adKey, immediate);
                            }
                        }
                    });

                    if (DebugUtils.isDebug()) {
                        if (immediate) {
                            NLog.i(TAG, "进入模块立即加载广告，线程id: %s, ad id is : %s",
                                    android.os.Process.myTid(), adKey);
                        } else {
                            NLog.i(TAG, "加载广告, 线程id: %s, ad id is : %s",
                                    android.os.Process.myTid(), adKey);
                        }
                    }
                }
            }
        });
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "广告请求准备 key:" + key);
        }
        RequestDispatcher.getInstance().dispatch(request);
    }


    /**
     * Used for the chained and on-fetch refills; outside 9:00 to 22:00 no refill is queued.
     */
    private void requestAdInWindow(AdKey key, boolean interstitial) {
        if (AdDisplayChecker.isInTimeRange("9:00", "22:00")) {
            enqueueRequest(key, false, interstitial);
        }
    }

    /**
     * Loads one interstitial. On success it is stored in the slot's queue, the request listener is
     * told, and another load of the same slot is chained. Report messages take the form
     * "result,elapsedMillis,detail", where result is 0 for a load and 1 for a failure; "immediate"
     * selects which event id is used.
     */
    private void loadInterstitial(final Request request, final AdKey adKey, final boolean immediate) {
        final long start = SystemClock.uptimeMillis();
        final HkInterstitialAd mInterstitialAd = new HkInterstitialAd(SpaceApplication
                .getContext());
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "doRequestInterstitialAd---即将发起的请求-key is " + adKey + " ,request.mSequence is " + request.getSequence());
        }
        mInterstitialAd.setAdUnitId(adKey.getKeyValue());
        mInterstitialAd.setAdListner(new HkAdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (DebugUtils.isDebug())
                    NLog.i(TAG, "插屏广告====》广告加载成功 adKey: %s " + adKey.getKeyValue()
                            + ",request.mSequence is " + request.getSequence());
                // The SDK can call back with onAdLoaded while the ad is still not loaded; that
                // case is reported as a failure with detail "n" and treated as error -1.
                if (!mInterstitialAd.isLoaded()) {
                    final String msg = "1," + (SystemClock.uptimeMillis() - start) + ",n";
                    if (immediate) {
                        AdverEvent event = new AdverEvent("", "", "0001", msg, AdverEvent.getAdIdByKey(adKey));
                        DataReportManager.getInstance().report(event);
                    } else {
                        AdverEvent event = new AdverEvent("", "", "00011", msg, AdverEvent.getAdIdByKey(adKey));
                        DataReportManager.getInstance().report(event);
                    }
                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "请求成功了，但是广告为空!");
                    }
                    request.getListener().onFail(-1);
                    return;
                }
                // The interstitial is wrapped so that it sits in the same queue type as native
                // ads, and the raw object is kept for showing it.
                final AdInfo adInfo = new AdInfo(adKey, NativeAdWrapper.wrap(mInterstitialAd));
                adInfo.interstitialAd = mInterstitialAd;
                if (immediate) {
                    adInfo.type = 1;
                } else {
                    adInfo.type = 0;
                }
                adCache.putAd(adKey.getKeyValue(), adInfo);
                request.getListener().onSuccess();
                final String msg = "0," + (SystemClock.uptimeMillis() - start) + ",";
                if (immediate) {
                    AdverEvent event = new AdverEvent("", "", "0001", msg, AdverEvent.getAdIdByKey(adKey));
                    DataReportManager.getInstance().report(event);
                } else {
                    AdverEvent event = new AdverEvent("", "", "00011", msg, AdverEvent.getAdIdByKey(adKey));
                    DataReportManager.getInstance().report(event);
                }
                
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "ad-load--loadNext, key is %s", adKey);
                }
                AdCallbackManager.getInstance().onInterstitialLoaded(adKey);
                // Chains another interstitial load for the same slot; canLoad ends the chain once
                // the pool is full.
                requestAdInWindow(adKey, true);
            }

            @Override
            public void onAdFailedLoad(int errorCode) {
                super.onAdFailedLoad(errorCode);
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "插屏广告====》load 失败 adKey: %s  ， " +
                            "错误码：%s", adKey.getKeyValue(), "" + errorCode);
                }

                final String msg = "1," + (SystemClock.uptimeMillis() - start) + "," + errorCode;
                if (immediate) {
                    AdverEvent event = new AdverEvent("", "", "0001", msg, AdverEvent.getAdIdByKey(adKey));
                    DataReportManager.getInstance().report(event);
                } else {
                    AdverEvent event = new AdverEvent("", "", "00011", msg, AdverEvent.getAdIdByKey(adKey));
                    DataReportManager.getInstance().report(event);
                }
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "ad-load--failed,error code: %s, key is %s",
                            errorCode, adKey);
                }
                request.getListener().onFail(errorCode);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "插屏广告====》广告展示 adKey: %s ", adKey.getKeyValue());
                }
                AdCallbackManager.getInstance().onInterstitialShown(adKey);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (DebugUtils.isDebug())
                    NLog.i(TAG, "插屏广告====》广告Click adKey: %s ", adKey.getKeyValue());

                AdverEvent event = new AdverEvent("", "", "0005", "0,,", AdverEvent.
                        getAdIdByKey(adKey));
                DataReportManager.getInstance().report(event);
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "ad-load-click");
                }

            }

            @Override
            public void onAdOpen() {
                super.onAdOpen();
                if (DebugUtils.isDebug())
                    NLog.i(TAG, "插屏广告====》广告打开 adKey: %s ", adKey.getKeyValue());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (DebugUtils.isDebug())
                    NLog.i(TAG, "插屏广告====》广告关闭 adKey: %s ", adKey.getKeyValue());
                AdCallbackManager.getInstance().onInterstitialClosed(adKey);
            }
        });
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "执行广告请求 key is %s", adKey);
        }
        mInterstitialAd.loadAd(new HkAdRequest.Builder().build());
    }

    /**
     * Same flow as loadInterstitial, but for native ads. A null ad delivered to onNativeAdLoaded
     * counts as a failure with code -1, and every outcome is also passed to AdCallbackManager.
     */
    private void loadNativeAd(final Request request, final AdKey adKey, final boolean immediate) {

        if (DebugUtils.isDebug()) {
            // In debug builds, a test device is registered with the Facebook ad settings.
            AdSettings.addTestDevice("0270ebbb371d7032da00250ab55d84ba");
            new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("9884ACE6534AAAC154AA858A8CF042E1");
        }

        final long start = SystemClock.uptimeMillis();
        final HKNativeAd nativeAd;
        // The Hawk slot is built by the factory and loads with no request object; all other slots
        // load through a HawkAdRequest that carries the MoPub view binder.
        if (AdKey.HAWK_RESULT_AD_KEY_POSITION1.equals(adKey)) {
            nativeAd = HkNativeAdFactory
                    .getDefultAdInstance(SpaceApplication
                            .getContext(), adKey.getKeyValue());
        } else {
            nativeAd = HKNativeAd.newInstance(SpaceApplication
                    .getContext(), adKey.getKeyValue());
        }

        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "doRequestAd---即将发起的请求-key is " + adKey + " ," +
                    "request.mSequence is " + request.getSequence());
        }

        nativeAd.setNativeAdListener(new HkNativeAdListener() {
            @Override
            public void onNativeAdLoaded(Object ad) {

                if (ad != null) {
                    final AdInfo adInfo = new AdInfo(adKey, NativeAdWrapper.wrap(ad));

                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "ad-load--success, key is " + adKey + " ," +
                                "request.mSequence is " + request.getSequence());
                    }

                    // Keeps the SDK ad object alongside its wrapper in the AdInfo.
                    adInfo.hawkNativeAd = nativeAd;
                    if (immediate) {
                        adInfo.type = 1;
                    } else {
                        adInfo.type = 0;
                    }
                    adCache.putAd(adKey.getKeyValue(), adInfo);
                    request.getListener().onSuccess();

                    final String msg = "0," + (SystemClock.uptimeMillis() - start) + ",";
                    if (immediate) {
                        AdverEvent event = new AdverEvent("", "", "0001", msg, AdverEvent.getAdIdByKey(adKey));
                        DataReportManager.getInstance().report(event);

                    } else {
                        AdverEvent event = new AdverEvent("", "", "00011", msg, AdverEvent.getAdIdByKey(adKey));
                        DataReportManager.getInstance().report(event);
                    }

                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "ad-load--loadNext, key is %s", adKey);
                    }
                    // Chains the next native load for this slot within the time window, until
                    // canLoad reports the pool as full.
                    requestAdInWindow(adKey, false);
                    AdCallbackManager.getInstance().onAdLoaded(adKey);

                } else {
                    final String msg = "1," + (SystemClock.uptimeMillis() - start) + ",n";
                    if (immediate) {
                        AdverEvent event = new AdverEvent("", "", "0001", msg, AdverEvent.getAdIdByKey(adKey));
                        DataReportManager.getInstance().report(event);

                    } else {
                        AdverEvent event = new AdverEvent("", "", "00011", msg, AdverEvent.getAdIdByKey(adKey));
                        DataReportManager.getInstance().report(event);
                    }
                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "请求成功了，但是广告为空!");
                    }
                    AdCallbackManager.getInstance().onAdEvent(adKey,"-1");
                    request.getListener().onFail(-1);
                }
            }

            @Override
            public void onNativeAdFailed(int errorCode) {
                final String msg = "1," + (SystemClock.uptimeMillis() - start) + "," + errorCode;
                if (immediate) {
                    AdverEvent event = new AdverEvent("", "", "0001", msg, AdverEvent.getAdIdByKey(adKey));
                    DataReportManager.getInstance().report(event);

                } else {
                    AdverEvent event = new AdverEvent("", "", "00011", msg, AdverEvent.getAdIdByKey(adKey));
                    DataReportManager.getInstance().report(event);
                }

                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "ad-load--failed,error code: %s, key is %s",
                            errorCode, adKey);
                }
                AdCallbackManager.getInstance().onAdEvent(adKey,""+errorCode);
                request.getListener().onFail(errorCode);
            }

            @Override
            public void onAdClick() {
                // A click on an ad from the public-space pool is reported under the slot that
                // borrowed it, which was recorded in pendingAds by getNativeAd.
                if (adKey.equals(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1)) {
                    // 打点特殊逻辑单独处理
                    dealPublicClick();
                } else {
                    AdverEvent event = new AdverEvent("", "", "0005", "0,,", AdverEvent.
                            getAdIdByKey(adKey));
                    DataReportManager.getInstance().report(event);
                }

                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "ad-load-click");
                }
                // After a click, the slot requests a replacement, except for the home-boost and
                // app-manager slots.
                if (AdKey.HOMEBOOST_RESULT_AD_KEY_POSITION1 != adKey
                        && AdKey.APPMANAGER_RESULT_AD_KEY_POSITION1 != adKey) {
                    AdManager.this.requestAd(adKey, false);
                }
                    AdCallbackManager.getInstance().onAdClick(adKey);
                
            }
        });
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "执行广告请求 key is %s", adKey);
        }
        if (AdKey.HAWK_RESULT_AD_KEY_POSITION1.equals(adKey)) {
            nativeAd.loadAd();
        } else {
            // Passes whatever binder setViewBinder last stored; this is null if setViewBinder has
            // not been called.
            nativeAd.loadAd(new HawkAdRequest().setMoPubViewBinder(binder));
        }

    }

    /**
     * 公共广告点击打点：为pendingAds中第一个带extraKey的广告上报点击
     */
    private void dealPublicClick() {
        // Reports nothing when no borrowed ad has been recorded yet.
        for (AdInfo pendingAd : pendingAds) {
            if (pendingAd.extraKey != null) {
                AdverEvent event = new AdverEvent("", "", "0005", "0,,", AdverEvent.
                        getAdIdByKey(pendingAd.extraKey));
                DataReportManager.getInstance().report(event);
                break;
            }
        }
    }

    /**
     * Differs from acquireAdOnly only in that the interstitial flag is passed through, so any
     * refill it triggers loads an interstitial.
     */
    private AdInfo acquireCachedAd(AdKey key, String viewId, boolean interstitial) {
        return acquireAdInternal(key,viewId, interstitial, true);
    }

    private AdInfo acquireAdOnly(AdKey key,String viewId) {
        return acquireAdInternal(key,viewId, false, true);
    }

    /**
     * Polls the head ad of the slot. The three public slots skip reporting and counting and refill
     * at once, whatever the result, even when preload is false. For other slots, a missing ad or
     * an invalid wrapper is reported as a failure and null is returned. A valid ad is reported as
     * a success and increments the slot's taken count.
     */
    private AdInfo acquireAdInternal(AdKey key, String viewId, boolean interstitial, boolean preload) {
        AdInfo adInfo = adCache.pollAd(key.getKeyValue());
        if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getKeyValue().equals(key.getKeyValue())
                || AdKey.APPPUB_RESULT_AD_KEY_POSITION1 == key
                || AdKey.PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1 == key) {
            // 公共广告位，取完后立即预加载

            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "取完广告，立即预加载一条，"
                        + " 广告id = %s", key);
            }
            requestAdInWindow(key, interstitial);
        } else {
            if (adInfo == null) {
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "acquireAd failed adkey=" + key);
                }
                AdverEvent event = new AdverEvent("", viewId, "0002", "1,,",
                        AdverEvent.getAdIdByKey(key));
                DataReportManager.getInstance().report(event);
                AdverEvent event1 = new AdverEvent("", viewId, "00013", "1,,",
                        AdverEvent.getAdIdByKey(key));
                DataReportManager.getInstance().report(event1);

            } else if (adInfo.nativeAd == null || !adInfo.nativeAd.isValid()) {
                AdverEvent event = new AdverEvent("", viewId, "0002", "1,,f",
                        AdverEvent.getAdIdByKey(key));
                DataReportManager.getInstance().report(event);
                AdverEvent event1 = new AdverEvent("", viewId, "00013", "1,,",
                        AdverEvent.getAdIdByKey(key));
                DataReportManager.getInstance().report(event1);
                adInfo = null;
            } else {
                AdverEvent event = new AdverEvent("", viewId, "0002", "0,,",
                        AdverEvent.getAdIdByKey(key));
                DataReportManager.getInstance().report(event);
                AdverEvent event1 = new AdverEvent("", viewId, "00014", "0,,",
                        AdverEvent.getAdIdByKey(key));
                DataReportManager.getInstance().report(event1);
                AdKey.setAdPreCacheNum(key, AdKey.getAdPreCacheNum(key) + 1);

                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "广告id = %s, 成功取得缓存次数 = %s"
                            , key.getKeyValue(), AdKey.getAdPreCacheNum(key));
                }
            }

            int takenCount = AdKey.getAdPreCacheNum(key);//成功预加载次数
            int preloadLimit = AdConfigManager.getInstance().getPreLoadTimes(key);//需要预加载上限

            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "成功预加载次数上限为 %s次, 目前成功预加载的次数是 %s次"
                        , preloadLimit, takenCount);
            }

            // Refill continues while the taken count stays below the configured limit; the Hawk
            // slot ignores the limit. Example: with a limit of 3, the third successful fetch
            // brings the count to 3, and later fetches no longer refill until initConfig resets
            // the counters.
            if (takenCount < preloadLimit || key.equals(AdKey.HAWK_RESULT_AD_KEY_POSITION1)) {
                if (preload) {
                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "立即预加载一条，广告id = %s", key.getKeyValue());
                    }
                    requestAdInWindow(key, interstitial);
                }
            } else {
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "预加载广告次数已经达到上限，不预加载了，"
                            + " 广告id = %s", key.getKeyValue());
                }
            }
        }
        return adInfo;
    }

    /**
     * 获取原生广告
     * 
     * @param key 广告位key
     * @param viewId 广告位，用于数据上报
     * @return 取到的广告，取不到时为null
     */
    public AdInfo getNativeAd(AdKey key, String viewId) {
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "從緩存取原生廣告key = %s", key);
        }
        AdInfo adInfo = acquireAdOnly(key,viewId);
        if (adInfo == null) {
            // 应用锁和锁屏从APPPUB公共池取，其余从公共广告池取
            AdKey publicKey;
            // The fallback pool is chosen to match the one loadForPage tops up for the module.
            if (AdKey.APPLOCK_RESULT_AD_KEY_POSITION1 != key
                    && AdKey.SCREEN_RESULT_AD_KEY_POSITION1 != key) {
                publicKey = AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1;
            } else {
                publicKey = AdKey.APPPUB_RESULT_AD_KEY_POSITION1;
            }
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "取到的廣告是空，需要從公共緩存取一次，广告爲空的id = %s", key);
            }
            // Borrowing from a public pool also queues a refill of that public pool inside
            // acquireAdInternal.
            adInfo = acquireAdOnly(publicKey,viewId);

            // 针对公共位取空广告做数据上报
            final AdverEvent event;
            if (adInfo == null) {
                event = new AdverEvent("", viewId, "00021", "1,,", AdverEvent.getAdIdByKey
                        (key));
            } else {
                event = new AdverEvent("", viewId, "00021", "0,,", AdverEvent.getAdIdByKey
                        (key));
                // Tagging with the requesting slot lets a later click on the public-space ad be
                // reported under that slot.
                adInfo.extraKey = key;
                for (Iterator<AdInfo> iterator = pendingAds.iterator(); iterator.hasNext(); ) {
                    AdInfo nextAd = iterator.next();
                    if (nextAd.extraKey != null) {
                        iterator.remove();
                    }
                }
                pendingAds.add(adInfo);// 为了打点处理
            }
            DataReportManager.getInstance().report(event);
        }
        return adInfo;
    }

    /**
     * 获取插屏广告
     * @param key 广告位key
     * @param viewId 广告位ID，用于数据上报
     * @return 取到的广告，取不到时为null
     */
    public AdInfo getInterstitialAd(AdKey key, String viewId) {
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "從緩存取插屏廣告key = %s", key);
        }
        // The tracker is notified before any ad is fetched, so this happens even when no ad is
        // returned.
        AdViewTracker.getInstance().reportClick(viewId, key);
        AdInfo adInfo = acquireCachedAd(key, viewId,true);
        if (adInfo == null) {
            AdKey publicKey = AdKey.PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1;
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "取到的插屏廣告是空，需要從公共緩存取一次，广告爲空的id = %s", key);
            }
            // All slots share the public interstitial pool as their fallback.
            adInfo = acquireCachedAd(publicKey, viewId,true);

            // 针对插屏广告取空数据上报
            final AdverEvent event;
            if (adInfo == null) {
                event =
                        new AdverEvent("", viewId, "00021", "1,,", AdverEvent.getAdIdByKey(key));
            } else {
                event =
                        new AdverEvent("", viewId, "00021", "0,,", AdverEvent.getAdIdByKey(key));
                adInfo.extraKey = key;
                for (Iterator<AdInfo> iterator = pendingAds.iterator(); iterator.hasNext();) {
                    AdInfo nextAd = iterator.next();
                    if (nextAd.extraKey != null) {
                        iterator.remove();
                    }
                }
                pendingAds.add(adInfo);// 为了打点处理
            }
            DataReportManager.getInstance().report(event);
        }
        return adInfo;
    }



    /**
     * Unlike getInterstitialAd, this returns null with no network before anything is reported, and
     * it never falls back to the public pool.
     */
    public AdInfo pollInterstitialAd(AdKey key, String viewId) {
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "從緩存取插屏廣告key = %s", key);
        }
        if (!AdDisplayChecker.isNetworkConnected()) {
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "由於無網絡，不展示廣告，直接返回空數據，廣告key = %s", key);
            }
            return null;
        }
        AdViewTracker.getInstance().reportClick(viewId, key);
        // This removes the head ad from the pool. Private slots are not refilled afterwards.
        return acquireAdInternal(key, viewId, true, false);//插屏广告不进行预加载
    }


    /**
     * Used by the non-Hawk native loads started after this call; loads already started keep the
     * binder they were given.
     */
    public void setViewBinder(ViewBinder binder){
        this.binder = binder;
    }

    /**
     * Affects only app-lock requests that are created after this call.
     */
    public void setPosition(int position){
        sequence = position;
    }
}
