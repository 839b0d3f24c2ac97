package com.ralrobex.spaceplus.notify.dialog.boost;

import com.ralrobex.spaceplus.notify.dialog.DialogAction;

/**
 * Common base for the boost dialogs. Every show is recorded in the one BoostDialogSettings, so all
 * subclasses count against the same limit.
 */
public abstract class BoostDialogBase extends DialogAction {
    @Override
    public void onShown() {
        super.onShown();
        // Time and count are stored together so shouldShow can test the count against the limit.
        // The count is read before the time moves on, so it starts again on a new day.
        BoostDialogSettings.getInstance().setLastShowCount(BoostDialogSettings.getInstance().getLastShowCount() + 1);
        BoostDialogSettings.getInstance().setLastShowTime(System.currentTimeMillis());
    }
}
