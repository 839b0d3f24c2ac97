/*
 * Commits with apply, which updates memory at once, writes the file later and returns no result.
 */
package com.ralrobex.spaceplus.util;

import android.content.SharedPreferences;

/**
 * Writes preference edits.
 */
public class PrefsEditorUtils {

    /** Applies the edit in the background. */
    public static void save(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
