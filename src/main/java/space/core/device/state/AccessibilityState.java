/*
 * Checks two secure settings. The global accessibility switch must be 1, and then the
 * colon-separated list of enabled services must hold a component from this app's package.
 */
package space.core.device.state;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Whether the user has turned on this app's accessibility service in the system settings.
 */
public class AccessibilityState {

    public static boolean isEnabled() {
        Context context = BaseApplication.getAppContext();
        // A missing setting reads as 0 and therefore counts as off.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        for (String name : services.split(":")) {
            // Entries that do not parse as a component give null and are skipped. Only the package
            // is compared, so any service of this package counts.
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null && context.getPackageName().equals(component.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
