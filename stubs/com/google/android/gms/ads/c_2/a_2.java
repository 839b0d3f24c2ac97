/*
 * Stand-in for a Google Mobile Ads request setting (Play services ads, not served), under the
 * obfuscated names the app calls. The app names a test device in debug builds; with no network
 * ads there is nothing for it to change.
 */
package com.google.android.gms.ads.c_2;

public class a_2 {

    public void b(String testDeviceHash) {
    }
}
