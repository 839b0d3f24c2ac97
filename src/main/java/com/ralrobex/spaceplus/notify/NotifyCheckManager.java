package com.ralrobex.spaceplus.notify;

/**
 * Dispatches a SecularService check type to the notice toasts and dialogs
 * (notify/config, notify/dialog). The dispatch is not joined yet, so this does nothing.
 */
public class NotifyCheckManager {

    public static void onCheckType(int checkType) {
    }
}
