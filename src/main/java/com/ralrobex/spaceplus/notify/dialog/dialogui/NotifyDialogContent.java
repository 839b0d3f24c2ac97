/*
 * Dialog message view for the junk and RAM dialogs; its text is set through setTextMessage, just
 * as for any notice message.
 */
package com.ralrobex.spaceplus.notify.dialog.dialogui;

import android.content.Context;

/**
 * The message of the junk (type 2) and RAM (type 1) dialogs. It has no check-out or pull-down
 * part: nothing in the app offers the reminder choices those would hold, so their switches change
 * nothing.
 */
public class NotifyDialogContent extends NotifyDialogMessage {

    public NotifyDialogContent(Context context, int type) {
        super(context);
    }

    public void setCheckoutLayoutVisible(boolean visible) {
    }

    public void setPullDownLayoutVisible(boolean visible) {
    }
}
