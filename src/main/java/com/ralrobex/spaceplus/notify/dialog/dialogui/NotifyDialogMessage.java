/*
 * A plain text view, styled once in its constructor, for the notice dialogs.
 */
package com.ralrobex.spaceplus.notify.dialog.dialogui;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.ralrobex.spaceplus.util.DensityUtils;

/**
 * The message of a notice dialog.
 */
public class NotifyDialogMessage extends TextView {

    public NotifyDialogMessage(Context context) {
        super(context);
        // The 16dp padding is converted for the screen's density; setTextSize(16) is in scaled
        // pixels, the TextView default unit.
        int padding = DensityUtils.dp2px(context, 16);
        setPadding(padding, padding, padding, padding);
        setTextColor(Color.DKGRAY);
        setTextSize(16);
    }

    public void setTextMessage(CharSequence message) {
        setText(message);
    }
}
