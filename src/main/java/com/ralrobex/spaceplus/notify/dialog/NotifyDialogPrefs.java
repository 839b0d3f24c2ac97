/*
 * Singleton holding the notice dialogs' start time in its own preferences file, separate from the
 * notice settings file.
 */
package com.ralrobex.spaceplus.notify.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Stored state of the notice dialogs.
 */
public class NotifyDialogPrefs {

    private static final NotifyDialogPrefs instance = new NotifyDialogPrefs();

    public static NotifyDialogPrefs getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("notify_dialog", Context.MODE_PRIVATE);
    }

    /**
     * Reads 0 until setStartTime has run.
     */
    public long getStartTime() {
        return prefs().getLong("start_time", 0);
    }

    public void setStartTime(long time) {
        prefs().edit().putLong("start_time", time).apply();
    }
}
