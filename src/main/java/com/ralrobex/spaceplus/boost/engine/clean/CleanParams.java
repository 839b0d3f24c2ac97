/*
 * Carries one clean's engine type and its requests; CleanExecutor walks only the map's values, so
 * the keys just group the requests.
 */
package com.ralrobex.spaceplus.boost.engine.clean;

import com.ralrobex.spaceplus.boost.engine.process.CleanRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A clean run: its engine type (1 = memory boost, 2 = CPU cooler) and the requests to carry out.
 */
public class CleanParams {

    public int type;
    public final Map<Integer, CleanRequest> requests = new HashMap<>();
}
