/*
 * An empty theme holder; its constructor keeps nothing from the context it is given.
 */
package com.ralsadex.applock.module.ui.theme;

import android.content.Context;

/**
 * The unlock windows' theme. Only the default look exists, which the lock views draw themselves.
 */
public class ThemeManager {

    public ThemeManager(Context context) {
    }
}
