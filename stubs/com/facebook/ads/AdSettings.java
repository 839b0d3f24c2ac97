/*
 * Stand-in for the Facebook Audience Network ad settings (an ad service, not served). The app names
 * a test device in debug builds; with no network ads there is nothing for it to change.
 */
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String testDeviceHash) {
    }
}
