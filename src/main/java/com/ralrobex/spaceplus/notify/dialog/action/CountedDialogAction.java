/*
 * After the parent's onShown, bumps the shared DialogConfig shown count by one and stores the
 * current time as the last show time.
 */
package com.ralrobex.spaceplus.notify.dialog.action;

import com.ralrobex.spaceplus.notify.dialog.DialogAction;
import com.ralrobex.spaceplus.notify.dialog.DialogConfig;

/**
 * 需要显示计数的dialog，继承该类
 */
public abstract class CountedDialogAction extends DialogAction {
    @Override
    public void onShown() {
        super.onShown();
        DialogConfig.getInstance().setShownCount(DialogConfig.getInstance().getShownCount() + 1);
        DialogConfig.getInstance().setLastShowTime(System.currentTimeMillis());
    }
}
