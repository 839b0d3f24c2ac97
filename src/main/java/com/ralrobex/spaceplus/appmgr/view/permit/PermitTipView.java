/*
 * Keeps one shared instance holding a context and the last tip text; callers set the tip and then
 * call show, which posts it as a long toast.
 */
package com.ralrobex.spaceplus.appmgr.view.permit;

import android.content.Context;
import android.widget.Toast;

/**
 * A hint shown over the system's usage access page, telling the user what to switch on. It is a
 * toast, which the system shows over other apps without an overlay permission.
 */
public class PermitTipView {
    private static PermitTipView instance;

    private final Context context;
    private String tip;

    private PermitTipView(Context context) {
        this.context = context;
    }

    public static synchronized PermitTipView getInstance(Context appContext) {
        // A different context object, compared by reference, replaces the instance, so the old tip
        // is dropped and must be set again.
        if (instance == null || instance.context != appContext) {
            instance = new PermitTipView(appContext);
        }
        return instance;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void show() {
        Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
    }
}
