/*
 * Wraps the app lock's private preferences file with typed getters and setters, and every write
 * goes through apply. getInstance returns a new wrapper on each call. All wrappers read and write
 * the same file and hold no state of their own.
 */
package com.ralsadex.applock.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.applock.AppLockConstants;

import java.util.HashSet;
import java.util.Set;

/**
 * The app lock's settings, in its preferences: the locked apps, the unlock windows' options and
 * whether an unlock window is up.
 */
public class AppLockSettings {

    private final SharedPreferences prefs;

    private AppLockSettings(Context context) {
        prefs = context.getSharedPreferences(AppLockConstants.PREFS, Context.MODE_PRIVATE);
    }

    public static AppLockSettings getInstance(Context context) {
        return new AppLockSettings(context);
    }

    public boolean isAppLocked(String pkg) {
        // A missing set counts as empty, so no app is locked until one is added.
        return prefs.getStringSet("locked_apps", new HashSet<String>()).contains(pkg);
    }

    public void setAppLocked(String pkg, boolean locked) {
        // Copies the stored set before changing it, because the set that getStringSet returns must
        // not be modified. Adding an app twice, or removing one that is not there, leaves the set
        // as it was.
        Set<String> apps = new HashSet<>(prefs.getStringSet("locked_apps", new HashSet<String>()));
        if (locked) {
            apps.add(pkg);
        } else {
            apps.remove(pkg);
        }
        prefs.edit().putStringSet("locked_apps", apps).apply();
    }

    /** Set while an unlock window is up. */
    public void setUnlockFlag(boolean unlocking) {
        prefs.edit().putBoolean("unlock_flag", unlocking).apply();
    }

    public boolean isPatternVisible() {
        // Defaults to true, so the pattern path is drawn until the option is changed.
        return prefs.getBoolean("pattern_visible", true);
    }

    /** The invisible-pattern option; the pattern window passes the new visibility. */
    public void setStealthMode(boolean patternVisible) {
        // Stores the value under the pattern-visible key as given, so passing true turns stealth
        // off.
        prefs.edit().putBoolean("pattern_visible", patternVisible).apply();
    }

    /** The PIN window's random keyboard. */
    public boolean isDisorganizeMode() {
        return prefs.getBoolean("disorganize_mode", false);
    }

    public void setDisorganizeMode(boolean disorganize) {
        prefs.edit().putBoolean("disorganize_mode", disorganize).apply();
    }
}
