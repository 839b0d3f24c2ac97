/*
 * Opens the screen lock module's page through DelegateProvider with the caller's source, but only
 * while the charging screen is off and the device is supported.
 */
package com.ralrobex.spaceplus.screenlock;

import com.ralrobex.spaceplus.delegate.DelegateProvider;
import com.ralrobex.spaceplus.screenlock.manager.ScreenLockManager;
import com.ralrobex.spaceplus.screenlock.util.ScreenLockUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Offers smart charging: while it is off, opens the screen lock's page through its module, as the
 * menu's smart charge row does, with the source that asked.
 */
public class ScreenLockPrompter {

    public static void tryShow(int source) {
        // getSwitchState is 1 exactly when the charging screen is on, so a user who already has it
        // on is not prompted.
        if (ScreenLockManager.getInstance().getSwitchState() == 1 || !ScreenLockUtils.isSupported()) {
            return;
        }
        DelegateProvider.getInstance().invoke("com.ralrobex.spaceplus.module.screenlock", 1, null, null,
                BaseApplication.getAppContext(), source);
    }
}
