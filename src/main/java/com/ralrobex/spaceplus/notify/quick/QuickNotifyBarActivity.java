/*
 * Screen with one switch for the quick-notify bar. The switch's state is kept in its own
 * preferences file, and the alarm receiver reads it before each refresh. Turning the switch on
 * marks the guide step as opened, restarts the half-hour alarm and posts the notification at once;
 * turning it off removes the notification.
 */
package com.ralrobex.spaceplus.notify.quick;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.main.guide.MainGuideState;
import com.ralrobex.spaceplus.notify.quick.manager.QuickNotifyManager;
import com.ralrobex.spaceplus.notify.quick.task.QuickNotifyAlarmTask;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Turns the quick-notify bar on and off.
 */
public class QuickNotifyBarActivity extends Activity {

    private static final String PREFS = "quick_notify";
    private static final String KEY_SWITCH = "switch_on";

    public static boolean isSwitchOn() {
        // Static, so the alarm receiver can read the switch without an activity; it is off until
        // first turned on.
        return BaseApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_SWITCH, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_notify_activity);
        Switch barSwitch = findViewById(R.id.quick_notify_switch);
        // Set before the listener is attached, so restoring the saved state does not rerun the on
        // or off actions.
        barSwitch.setChecked(isSwitchOn());
        barSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_SWITCH, isChecked).apply();
                if (isChecked) {
                    MainGuideState.getInstance().setQuickNotifyOpened(true);
                    QuickNotifyAlarmTask.resetAlarm(QuickNotifyBarActivity.this);
                    QuickNotifyManager.getInstance().start(QuickNotifyBarActivity.this);
                } else {
                    // This only removes the notification; the alarm keeps firing, but its receiver
                    // skips the refresh because the stored switch is now off.
                    QuickNotifyManager.getInstance().stop(QuickNotifyBarActivity.this);
                }
            }
        });
    }
}
