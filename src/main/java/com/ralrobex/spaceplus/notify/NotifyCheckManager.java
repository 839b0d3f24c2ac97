/*
 * Turns a check type into an ordered list of notice actions and tries each in turn until one
 * reports that it has shown itself. The list order is the priority: the junk and RAM dialogs come
 * first, the boost-expired toast last. Only CHECK_APP_START has actions; every other type returns
 * at once without showing anything.
 */
package com.ralrobex.spaceplus.notify;

import com.ralrobex.spaceplus.notify.config.AppUnusedToastAction;
import com.ralrobex.spaceplus.notify.config.BoostExpiredToastAction;
import com.ralrobex.spaceplus.notify.config.BoostRunningToastAction;
import com.ralrobex.spaceplus.notify.config.CpuToastAction;
import com.ralrobex.spaceplus.notify.config.NotificationAction;
import com.ralrobex.spaceplus.notify.dialog.action.JunkDialogAction;
import com.ralrobex.spaceplus.notify.dialog.action.RamDialogAction;
import com.ralrobex.spaceplus.notify.dialog.antivirus.AntivirusDialog;
import com.ralrobex.spaceplus.notify.dialog.applock.AppLockDialog;
import com.ralrobex.spaceplus.notify.dialog.battery.SavedBatteryDialogAction;
import com.ralrobex.spaceplus.notify.dialog.boost.BoostTop1Dialog;
import com.ralrobex.spaceplus.notify.dialog.boost.MemoryDialog;
import com.ralsadex.framework.log.NLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Dispatches a SecularService check request to the notice toasts and dialogs. The app's start
 * (CleanApplication, type -1) checks them all and shows the first that is due, one notice per
 * check; the uninstall check (type 6, the app manager) is SecularService's leftover scan alone.
 */
public class NotifyCheckManager {

    public static final int CHECK_APP_START = -1;

    public static void onCheckType(int checkType) {
        for (NotificationAction action : getActions(checkType)) {
            try {
                // A true tryShow ends the check, so at most one notice appears per call.
                if (action.tryShow()) {
                    return;
                }
            } catch (RuntimeException e) {
                // a notice that fails (a bad cloud value, a refused window) lets the next one try
                NLog.printStackTrace(e);
            }
        }
    }

    private static List<NotificationAction> getActions(int checkType) {
        if (checkType != CHECK_APP_START) {
            // For example, type 6 gets this empty list, so onCheckType does nothing for it.
            return Collections.emptyList();
        }
        // The instances are fetched on each call; reordering this list changes which notice wins
        // when several are due.
        return Arrays.<NotificationAction>asList(JunkDialogAction.getInstance(), RamDialogAction.getInstance(),
                AntivirusDialog.getInstance(), AppLockDialog.getInstance(), BoostTop1Dialog.getInstance(),
                MemoryDialog.getInstance(), SavedBatteryDialogAction.getInstance(), CpuToastAction.getInstance(),
                AppUnusedToastAction.getInstance(), BoostRunningToastAction.getInstance(),
                BoostExpiredToastAction.getInstance());
    }
}
