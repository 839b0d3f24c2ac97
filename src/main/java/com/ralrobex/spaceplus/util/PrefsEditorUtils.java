package com.ralrobex.spaceplus.util;

import android.content.SharedPreferences;

/**
 * Writes preference edits.
 */
public class PrefsEditorUtils {

    /** Applies the edit in the background; a null editor is ignored. */
    public static void save(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
