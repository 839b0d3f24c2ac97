/*
 * Process-wide store of the latest scan result per engine type, shared by scanning and cleaning.
 * Each setResult replaces the earlier result of its type. Both calls lock the instance, so threads
 * see a consistent map.
 */
package com.ralrobex.spaceplus.boost.engine.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The last scan result of each engine type (1 = memory boost, 2 = CPU cooler), kept while the app
 * runs so pages and the clean step share it.
 */
public class ProcessEngineHolder {

    private static final ProcessEngineHolder instance = new ProcessEngineHolder();
    private final Map<Integer, Object> results = new HashMap<>();

    public static ProcessEngineHolder getInstance() {
        return instance;
    }

    public synchronized Object getResult(int type) {
        return results.get(type);
    }

    public synchronized void setResult(int type, Object result) {
        results.put(type, result);
    }
}
