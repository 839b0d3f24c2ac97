/*
 * Decides whether this app has notification access by looking for its package among the listener
 * components the system has enabled.
 */
package com.ralrobex.notify.permission;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Whether the user has given this app notification access, read from the system's list of
 * enabled notification listeners.
 */
public class NotifyAccessChecker {

    public static boolean hasAccess(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (TextUtils.isEmpty(listeners)) {
            return false;
        }
        // The setting holds flattened component names joined by colons, such as
        // "a.b/a.b.L:c.d/.M"; a listener from any class of this package counts as access.
        for (String name : listeners.split(":")) {
            // A malformed entry unflattens to null and is skipped.
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null && context.getPackageName().equals(component.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
