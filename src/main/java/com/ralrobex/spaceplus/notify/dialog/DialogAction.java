/*
 * Base for notices shown as dialogs; it keeps NotificationAction's tryShow sequence and only swaps
 * the reported event for a dialog event built from the same arguments.
 */
package com.ralrobex.spaceplus.notify.dialog;

import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.NotificationDialogEvent;
import com.ralrobex.spaceplus.notify.config.NotificationAction;

/**
 * A notice shown as a dialog; its showing is reported as a dialog event.
 */
public abstract class DialogAction extends NotificationAction {

    @Override
    protected AnalyticsEvent createShownEvent(String type) {
        return new NotificationDialogEvent("1", TimeUtils.getCurrentDate(), type);
    }
}
