/*
 * Stand-in for the Mobvista ad SDK (an ad service, not served): it keeps the preload requests it is
 * given; no ad is fetched, so its configuration is not needed.
 */
package com.mobvista.msdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobVistaSDK {

    private final List<Map<String, Object>> preloads = new ArrayList<>();

    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> map, Context context) {
    }

    public void preload(Map<String, Object> request) {
        preloads.add(request);
    }

    public List<Map<String, Object>> getPreloads() {
        return preloads;
    }
}
