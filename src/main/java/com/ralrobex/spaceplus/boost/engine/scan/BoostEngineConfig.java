/*
 * Holds a scan's engine type, 1 unless changed; getDefault returns a new instance each time, so
 * one caller's change never reaches another.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

/**
 * What a BoostEngine scans for: its engine type (1 = memory boost, 2 = CPU cooler), under which
 * the result is kept.
 */
public class BoostEngineConfig {

    public int type = 1;

    public static BoostEngineConfig getDefault() {
        return new BoostEngineConfig();
    }
}
