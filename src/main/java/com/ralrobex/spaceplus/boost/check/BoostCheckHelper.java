/*
 * Takes a check type and its intent and ignores both, so any call, with any type or even a null
 * intent, has no effect.
 */
package com.ralrobex.spaceplus.boost.check;

import android.content.Intent;

/**
 * The boost part of a SecularService check request. The boost notices themselves (MemoryDialog,
 * BoostTop1Dialog and the boost toasts) decide for themselves whether they are due, and
 * NotifyCheckManager dispatches them; no check type carries boost data yet, so this does nothing.
 */
public class BoostCheckHelper {

    public static void onCheckType(int checkType, Intent intent) {
    }
}
