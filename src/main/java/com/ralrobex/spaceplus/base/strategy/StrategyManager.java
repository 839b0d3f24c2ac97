/*
 * Lazily created singleton whose dispatch takes a key and returns at once.
 */
package com.ralrobex.spaceplus.base.strategy;

/**
 * Dispatches strategy events by key. SecularService sends "1" on every check request. No
 * strategy is defined for any key yet, so dispatching does nothing.
 */
public class StrategyManager {
    private static StrategyManager instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized StrategyManager getInstance() {
        if (instance == null) {
            instance = new StrategyManager();
        }
        return instance;
    }

    public void dispatch(String key) {
    }
}
