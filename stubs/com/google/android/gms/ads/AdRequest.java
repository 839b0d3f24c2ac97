/*
 * Stand-in for the Google Mobile Ads ad request (Play services ads, not served). The app names a
 * test device in debug builds; with no network ads there is nothing for it to change.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String testDeviceHash) {
            return this;
        }
    }
}
