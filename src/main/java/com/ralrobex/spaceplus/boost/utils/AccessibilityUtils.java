/*
 * Reads the system's list of enabled accessibility services to tell whether a given service is on.
 * Commands go to MonitorAccessibilityService through its static onAppEvent. It also opens the
 * system accessibility settings and keeps four flags in the private "accessibility" preferences.
 * showSuperTip starts the settings screen first and then shows its hint toast, so the hint appears
 * as the user lands there. The fast-uninstall, tip and going-to-settings values are stored in
 * preferences rather than in fields, so they outlive the process.
 */
package com.ralrobex.spaceplus.boost.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;

/**
 * The app's accessibility service: whether the user turned it on, sending it work, sending the
 * user to turn it on, and the app manager's fast-uninstall settings.
 */
public class AccessibilityUtils {

    /**
     * The secure setting holds flattened component names joined by ':', e.g.
     * "pkg/pkg.Svc:other/.Other". Each entry is unflattened, which also expands a leading-dot
     * class name to the full class, and is then compared with the wanted package and class. A null
     * or empty setting means no service is on.
     */
    public static boolean isServiceEnabled(Context context, String packageName, String serviceClassName) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName wanted = new ComponentName(packageName, serviceClassName);
        for (String name : enabled.split(":")) {
            // unflattenFromString gives null for an entry without '/', and equals(null) is false,
            // so malformed entries are skipped rather than matched.
            if (wanted.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    /** Hands an event ("force_stop" with package names, "close_force_stop_app", "hide_force_stop_view") to the running service. */
    public static void sendEvent(String event, ArrayList<String> data) {
        MonitorAccessibilityService.onAppEvent(event, data);
    }

    /** Opens the accessibility settings with a hint of what to turn on. */
    public static void showSuperTip(Context context, int iconRes, String text, boolean longTip) {
        // Settings is started before the toast is built, so the toast shows on top of the settings
        // screen.
        openAccessibilitySettings(context);

        LinearLayout view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(0xEE333333);
        view.setPadding(24, 24, 24, 24);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        view.addView(icon);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(0xFFFFFFFF);
        label.setPadding(24, 0, 0, 0);
        view.addView(label);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(longTip ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Opened from the application context on each call, so these flag helpers need no Context from
     * the caller.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("accessibility", Context.MODE_PRIVATE);
    }

    public static boolean isFastUninstallOff() {
        return prefs().getBoolean("fast_uninstall_off", false);
    }

    public static void setFastUninstallOff(boolean off) {
        prefs().edit().putBoolean("fast_uninstall_off", off).apply();
    }

    /** The tip shows until the user closes it; a closed time of 0 shows it again. */
    public static boolean shouldShowTips() {
        // Any nonzero stored time hides the tip, whatever its value; storing 0 through
        // setTipsClosedTime brings it back.
        return prefs().getLong("tips_closed_time", 0) == 0;
    }

    /** Seconds since the epoch. */
    public static void setTipsClosedTime(long seconds) {
        prefs().edit().putLong("tips_closed_time", seconds).apply();
    }

    public static void setGoingToSettings(boolean going) {
        prefs().edit().putBoolean("going_to_settings", going).apply();
    }

    public static boolean isGoingToSettings() {
        return prefs().getBoolean("going_to_settings", false);
    }

    public static void openAccessibilitySettings(Context context) {
        ActivityLauncher.startActivity(context, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }
}
