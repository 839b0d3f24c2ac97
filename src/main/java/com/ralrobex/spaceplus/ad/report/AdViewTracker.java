/*
 * Reports ad clicks and impressions, and tracks whether a bound ad view stayed fully visible for
 * at least a second. trackView stores the ad and its view under a key value and attaches an
 * attach-state listener. On detach after 1000 ms or more of full visibility, the listener reports
 * success and sets lastShowTime to -1. untrackView later drops the key, reports failure if
 * lastShowTime is still 0 or above, and removes the listener. Every report is skipped while
 * AdDisplayChecker says the network is down. The public methods are synchronized on the singleton.
 */
package com.ralrobex.spaceplus.ad.report;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import com.ralrobex.spaceplus.ad.adver.AdverEvent;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdLogTags;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

import java.util.HashMap;
import java.util.Map;

public class AdViewTracker {
    private AdViewTracker() {
    }
    private static class SingletonHolder {
        /**
         * The holder class creates the instance the first time getInstance runs, and class loading
         * makes that thread-safe.
         */
        private static final AdViewTracker instance = new AdViewTracker();
    }
    public static final AdViewTracker getInstance() {
        return SingletonHolder.instance;
    }
    /**
     * Both maps use the same keyValue. trackView fills them together and untrackView empties them
     * together.
     */
    private Map<String, Pair<AdInfo,View>> viewPairs = new HashMap<>();
    private Map<String, View.OnAttachStateChangeListener> attachListeners = new HashMap<>();
    public synchronized void reportClick(String entry_key, AdKey key) {
        if (!AdDisplayChecker.isNetworkConnected()) {
            return;
        }
        // A click sends event code "0008" with the ad id that AdverEvent derives from the key.
        AdverEvent event = new AdverEvent("", entry_key, "0008", "0,,", AdverEvent.getAdIdByKey(key));
        DataReportManager.getInstance().report(event);
    }

    public synchronized void reportImpression(AdInfo info, String entry_key, AdKey key, boolean success) {
        if (!AdDisplayChecker.isNetworkConnected()) {
            return;
        }
        // Outcomes: a null info sends "1,,n", and an info with neither hawkNativeAd nor
        // interstitialAd sends "1,,h". Otherwise type 0 selects code "0003" and any other type
        // "00031". The detail is "0,," on success or "1,," on failure, followed by the native ad's
        // source name. Example: success with type 1 sends "00031" and "0,," plus the source name.
        if (info == null) {
            AdverEvent event = new AdverEvent("", entry_key, "0003", "1,,n", AdverEvent.getAdIdByKey(key));
            DataReportManager.getInstance().report(event);
        } else {
            if (info.hawkNativeAd == null && info.interstitialAd == null) {
                AdverEvent event = new AdverEvent("", entry_key, "0003", "1,,h", AdverEvent.getAdIdByKey(key));
                DataReportManager.getInstance().report(event);
            } else {
                if (success) {
                    if(info.type == 0) {
                        AdverEvent event = new AdverEvent("", entry_key, "0003", "0,," + info.nativeAd.getSourceName(), AdverEvent.getAdIdByKey(key));
                        DataReportManager.getInstance().report(event);
                    }else{
                        AdverEvent event = new AdverEvent("", entry_key, "00031", "0,," + info.nativeAd.getSourceName(), AdverEvent.getAdIdByKey(key));
                        DataReportManager.getInstance().report(event);
                    }

                } else {
                    if(info.type == 0) {
                        AdverEvent event = new AdverEvent("", entry_key, "0003", "1,," + info.nativeAd.getSourceName(), AdverEvent.getAdIdByKey(key));
                        DataReportManager.getInstance().report(event);
                    }else{
                        AdverEvent event = new AdverEvent("", entry_key, "00031", "1,," + info.nativeAd.getSourceName(), AdverEvent.getAdIdByKey(key));
                        DataReportManager.getInstance().report(event);
                    }

                }
            }

        }
    }

    public synchronized void trackView(View hostView, final AdInfo adInfo, final String entry_key, final String keyValue) {
        // Any null argument, or an empty keyValue, returns without tracking anything.
        if (keyValue == null || keyValue.isEmpty() || hostView == null || adInfo == null || entry_key == null) return;
        Pair<AdInfo, View> viewPair = new Pair<>(adInfo, hostView);
        viewPairs.put(keyValue, viewPair);
        // The show time is stamped immediately, so a tracked entry starts as not yet reported (0
        // or above).
        adInfo.lastShowTime = System.currentTimeMillis();
        View.OnAttachStateChangeListener listener = new View
                .OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Reattaching while fully visible and not yet reported (-1 means reported)
                // restarts the one-second window. Example: detached at 500 ms with no report, then
                // reattached at 2000 ms, the window restarts at 2000.
                if (isFullyVisible(view) && adInfo.lastShowTime != -1) {
                    adInfo.lastShowTime = System.currentTimeMillis();
                    if (DebugUtils.isDebug()) {
                        NLog.i(AdLogTags.TAG, "attachwindow info time is %s", adInfo.lastShowTime);
                    }
                }
            }
            @Override
            public void onViewDetachedFromWindow(View view) {
                if (DebugUtils.isDebug()) {
                    NLog.i(AdLogTags.TAG, "detach window time is %s", System.currentTimeMillis());
                }
                // Three conditions must all hold: the ad is not yet reported, the view is fully
                // visible at detach, and at least 1000 ms have passed. Example: lastShowTime 10000
                // and detach at 11200 gives 1200, so success is reported. Setting -1 then stops
                // untrackView and later detaches from reporting again.
                if (adInfo.lastShowTime > 0 && isFullyVisible(view) && (System.currentTimeMillis() - adInfo.lastShowTime) >= 1000) {
                    if (DebugUtils.isDebug()) {
                        NLog.i(AdLogTags.TAG, "显示超过1秒，上报展示成功");
                    }
                    reportTrackResult(adInfo, entry_key, keyValue, true);
                    adInfo.lastShowTime = -1;
                }
            }
        };
        if (listener != null) {
            // The listener is kept by key so untrackView can remove this same instance from the
            // view.
            attachListeners.put(keyValue, listener);
            hostView.addOnAttachStateChangeListener(listener);
            if (DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "对广告view进行展示状态监听");
            }
        }
    }

    private boolean isFullyVisible(View view) {
        Rect bounds = new Rect();
        boolean visible = view.getLocalVisibleRect(bounds);
        // Passes only when getLocalVisibleRect returns true, some height is visible, and the
        // visible width equals the full view width. Horizontal clipping fails the check; vertical
        // clipping passes while any row shows. Example: width 300 with visible left 0, right 300
        // and height 10 returns true.
        return visible && (bounds.bottom-bounds.top) > 0 && (bounds.right-bounds.left) == view.getWidth();
    }

    public synchronized void untrackView(String entry_key, String keyValue) {
        if (keyValue == null || keyValue.isEmpty()) {
            return;
        }
        if (DebugUtils.isDebug()) {
            NLog.i(AdLogTags.TAG, "取消对广告view的展示监听");
        }
        Pair<AdInfo,View> viewPair = viewPairs.get(keyValue);
        if(viewPair != null) {
            AdInfo info = viewPair.first;
            View hostView = viewPair.second;
            if(null == viewPairs.remove(keyValue) && DebugUtils.isDebug()) {
                NLog.i(AdLogTags.TAG, "移除viewobserver失败");
            }
            // A lastShowTime of 0 or above means success was never reported, so failure is
            // reported here. An entry already at -1 is skipped.
            if(info != null && info.lastShowTime >= 0) {
                //未显示超过1秒
                if (DebugUtils.isDebug()) {
                    NLog.i(AdLogTags.TAG, "从未显示超过1秒，上报失败");
                }

                reportTrackResult(info, entry_key, keyValue, false);
            }
            if(hostView != null && attachListeners != null){
                // Both the listener and its map entry are removed, so the view stops triggering
                // reports for this key.
                hostView.removeOnAttachStateChangeListener(attachListeners.get(keyValue));
                if(null == attachListeners.remove(keyValue) && DebugUtils.isDebug()){
                    NLog.i(AdLogTags.TAG, "移除viewstatelisteners失败");
                }
            }
        }
    }

    /**
     * Builds the one-second visibility result. Codes are "123" for type 0 and "1234" otherwise,
     * with "0,," for success or "1,," for failure plus the source name. Only hawkNativeAd is
     * checked here, and a key value that AdKey.fromKeyValue cannot resolve reports nothing.
     */
    private void reportTrackResult(AdInfo info, String entry_key, String key, boolean success) {
        if (!AdDisplayChecker.isNetworkConnected()) {
            return;
        }
        AdKey adKey = AdKey.fromKeyValue(key);
        if (adKey == null) {
            return;
        }
        if (info == null) {
            AdverEvent event = new AdverEvent("", entry_key, "123", "1,,n", AdverEvent.getAdIdByKey(adKey));
            DataReportManager.getInstance().report(event);
        } else {
            if (info.hawkNativeAd == null) {
                AdverEvent event = new AdverEvent("", entry_key, "123", "1,,h", AdverEvent.getAdIdByKey(adKey));
                DataReportManager.getInstance().report(event);
            } else {
                if (success) {
                    if(info.type == 0) {
                        AdverEvent event = new AdverEvent("", entry_key, "123", "0,," + info.nativeAd.getSourceName(), AdverEvent.getAdIdByKey(adKey));
                        DataReportManager.getInstance().report(event);
                    }else {
                        AdverEvent event = new AdverEvent("", entry_key, "1234", "0,," + info.nativeAd.getSourceName(), AdverEvent.getAdIdByKey(adKey));
                        DataReportManager.getInstance().report(event);
                    }
                } else {
                    if(info.type == 0) {
                        AdverEvent event = new AdverEvent("", entry_key, "123", "1,," + info.nativeAd.getSourceName(), AdverEvent.getAdIdByKey(adKey));
                        DataReportManager.getInstance().report(event);
                    }else {
                        AdverEvent event = new AdverEvent("", entry_key, "1234", "1,," + info.nativeAd.getSourceName(), AdverEvent.getAdIdByKey(adKey));
                        DataReportManager.getInstance().report(event);
                    }
                }
            }
        }
    }
}
