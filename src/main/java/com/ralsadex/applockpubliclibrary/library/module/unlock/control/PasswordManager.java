/*
 * Stores one password together with its WindowType name in the app lock's preferences, and checks
 * an entry against both. Setting a password replaces the previous one, whatever its type.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.applock.AppLockConstants;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.WindowType;

/**
 * The app-lock password: a pattern (its LockPatternView string) or a PIN, kept with its type in
 * the app lock's preferences under AppLockConstants' key.
 */
public class PasswordManager {

    private static final String KEY_TYPE = "password_type";

    private final SharedPreferences prefs;

    private PasswordManager(Context context) {
        prefs = context.getSharedPreferences(AppLockConstants.PREFS, Context.MODE_PRIVATE);
    }

    public static PasswordManager getInstance(Context context) {
        return new PasswordManager(context);
    }

    public void setPassword(WindowType type, String password) {
        // Writes both keys in one edit, so the value and its type are applied together.
        prefs.edit().putString(AppLockConstants.KEY_PASSWORD, password).putString(KEY_TYPE, type.name()).apply();
    }

    /** The type of the password set, or null when there is none. */
    public WindowType getType() {
        String type = prefs.getString(KEY_TYPE, null);
        // The stored string is the enum name that setPassword wrote; valueOf turns it back into
        // the type.
        return type == null ? null : WindowType.valueOf(type);
    }

    public boolean checkPatternPwd(String pattern) {
        return check(WindowType.PatternType, pattern);
    }

    public boolean checkNumberPwd(String pin) {
        return check(WindowType.PinType, pin);
    }

    private boolean check(WindowType type, String password) {
        // A PIN is never accepted while a pattern is set, and the reverse. With nothing stored,
        // getType is null and the check returns false.
        return type == getType() && password.equals(prefs.getString(AppLockConstants.KEY_PASSWORD, null));
    }
}
