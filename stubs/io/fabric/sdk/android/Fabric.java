/*
 * Stand-in for Fabric (not served): it records the kits it is started with and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private final List<Kit> kits;

    private Fabric(Kit... kits) {
        this.kits = Arrays.asList(kits);
    }

    /**
     * Unlike Fabric, which keeps one shared instance and starts its kits, each call here builds a
     * new one, starts no kit and ignores the context.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
