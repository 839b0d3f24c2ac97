/*
 * Keeps a bounded FIFO pool of loaded ads for each key string. initQueues must create a key's
 * queue first, because putAd drops ads for unknown keys and the read methods look the queue up
 * directly. Adds and reads lock on the manager.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class AdDataManager {
    private final static String TAG = AdLogTags.TAG;
    private HashMap<String, Queue<AdInfo>> adQueues = new HashMap<>();

    /**
     * Creates an empty queue for each key not yet present. Existing queues and their ads are kept,
     * so calling it again for the same keys changes nothing.
     */
    public void initQueues(String[] keys) {
        for (String key : keys) {
            if (!adQueues.containsKey(key)) {
                adQueues.put(key, new LinkedList<AdInfo>());
            }
        }
    }

    /**
     * 向池内存放一条广告.
     */
    public void putAd(String key, AdInfo info) {
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "AdDataManager start put ad key=" + key);
        }
        synchronized (this) {
        Queue<AdInfo> infos = adQueues.get(key);
        // An ad is accepted only when the queue exists, holds fewer ads than the key's adCount,
        // and the ad passes isValidAd. For example, with adCount 2 and two ads already queued, a
        // third ad is dropped.
        if (infos != null && infos.size() < info.adKey.adCount && isValidAd(info)) {
            infos.offer(info);
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "AdDataManager put ad success, key=" + key);
            }
        } else if (DebugUtils.isDebug()) {
            NLog.i(TAG, "AdDataManager put ad fail, key=" + key);
        }
        }
    }

    /**
     * 查看池内获取到的一条广告.
     */
    public AdInfo peekAd(String key) {
        synchronized (this) {
        Queue<AdInfo> infos = adQueues.get(key);
        return infos.peek();
        }
    }

    /**
     * 从池内获取一条广告.
     */
    public AdInfo pollAd(String key) {
        synchronized (this) {
        Queue<AdInfo> infos = adQueues.get(key);
        return infos.poll();
        }
    }

    public int getAdCount(String key) {
        synchronized (this) {
        return adQueues.get(key).size();
        }
    }

    /**
     * Interstitial entries pass as they are; a native entry needs a non-empty image URL.
     */
    private boolean isValidAd(AdInfo info) {
        return info == null || info.interstitialAd != null || !TextUtils.isEmpty(info.nativeAd.getImageUrl());
    }
}
