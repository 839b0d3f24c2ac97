/*
 * Stand-in switch of the Hawk ad SDK stand-in (the maker's ad-mediation service, not served): while
 * a no-fill code is set, every native and interstitial load answers with that error code instead
 * of an ad. Only a test's own call sets it.
 */
package com.zalvilor.android.adsdk.ads;

public class HkFill {

    private static volatile int noFillCode;

    /**
     * Loads started after this call fail with the given code; 0 lets them fill again.
     */
    public static void setNoFill(int errorCode) {
        noFillCode = errorCode;
    }

    static int getNoFill() {
        return noFillCode;
    }
}
