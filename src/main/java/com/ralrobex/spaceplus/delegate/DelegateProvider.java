/*
 * Modules are kept in a static concurrent map, so registering and routing may happen on any
 * thread. callModule() and getData() need the key to be registered and throw otherwise. invoke()
 * is fire-and-forget and does nothing for an unknown key.
 */
package com.ralrobex.spaceplus.delegate;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes calls between feature modules by the key each module was registered under.
 */
public class DelegateProvider {

    /**
     * Shared by every caller through static register(); the singleton instance only adds the
     * routing methods.
     */
    private static final Map<String, ModuleDelegate> modules = new ConcurrentHashMap<>();
    private static final DelegateProvider instance = new DelegateProvider();

    public static void register(String key, ModuleDelegate module) {
        // Registering again under a key replaces the earlier module. ConcurrentHashMap rejects a
        // null key or module with a NullPointerException.
        modules.put(key, module);
    }

    public static DelegateProvider getInstance() {
        return instance;
    }

    private ModuleDelegate module(String key) throws DelegateException {
        ModuleDelegate module = modules.get(key);
        if (module == null) {
            // The message names the missing key, so a call made before the module registered fails
            // here instead of returning null.
            throw new DelegateException("no module " + key);
        }
        return module;
    }

    public Bundle callModule(String key, int code, Bundle args, Context context) throws DelegateException {
        return module(key).callModule(code, args, context);
    }

    public Bundle getData(String key, int code, Bundle args, Context context) throws DelegateException {
        return module(key).getData(code, args, context);
    }

    /**
     * Unlike the two calls above, an unknown key is silently ignored and the callback is never
     * reached.
     */
    public void invoke(String key, int code, Bundle args, Object callback, Object... params) {
        ModuleDelegate module = modules.get(key);
        if (module != null) {
            module.invoke(code, args, callback, params);
        }
    }
}
