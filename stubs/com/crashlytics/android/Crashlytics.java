/*
 * Stand-in for the Crashlytics kit (Fabric SDK, not served); crash reporting stays with the app's
 * own CrashHandler.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
