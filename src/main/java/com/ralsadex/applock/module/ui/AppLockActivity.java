package com.ralsadex.applock.module.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.applock.AppLockConstants;
import com.ralsadex.applock.R;
import com.ralsadex.applock.module.ui.widget.locker.numberpwd.NumberKeyboard;
import com.ralsadex.applock.module.ui.widget.locker.numberpwd.NumberPasswordProcessor;
import com.ralsadex.applock.module.ui.widget.locker.numberpwd.PswHandledListener;
import com.ralsadex.applock.prefs.AppLockSettings;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.WindowType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app lock's own screen. A new user sets a 4-digit PIN on the unlock windows' keyboard, typed
 * twice; when a password is set, it is asked for first, through the PIN window's check. Then the
 * user ticks the apps to lock.
 */
public class AppLockActivity extends Activity {

    private TextView prompt;

    private String firstEntry;

    /** The apps the lock offers: launchable, not system apps and not this app, by name. */
    public static List<ApplicationInfo> getLockableApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())
                    && pm.getLaunchIntentForPackage(info.packageName) != null) {
                apps.add(info);
            }
        }
        Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(pm));
        return apps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity);
        prompt = (TextView) findViewById(R.id.applock_prompt);
        NumberPasswordProcessor processor = (NumberPasswordProcessor) findViewById(R.id.applock_pin);
        ((NumberKeyboard) findViewById(R.id.applock_keyboard)).setPasswordProcessor(processor);
        if (AppLockConstants.isLockConfigured(this)) {
            prompt.setText(R.string.applock_enter_pin);
            processor.setOnPswHandledListener(new PswHandledListener() {
                @Override
                public void onPswHandled(boolean isCorrect) {
                    if (isCorrect) {
                        showApps();
                    } else {
                        prompt.setText(R.string.applock_wrong_pin);
                    }
                }
            });
            return;
        }
        prompt.setText(R.string.applock_set_pin);
        processor.setOnEntryListener(new NumberPasswordProcessor.EntryListener() {
            @Override
            public void onEntry(String pin) {
                if (firstEntry == null) {
                    firstEntry = pin;
                    prompt.setText(R.string.applock_confirm_pin);
                } else if (firstEntry.equals(pin)) {
                    PasswordManager.getInstance(AppLockActivity.this).setPassword(WindowType.PinType, pin);
                    showApps();
                } else {
                    firstEntry = null;
                    prompt.setText(R.string.applock_pin_mismatch);
                }
            }
        });
    }

    private void showApps() {
        findViewById(R.id.applock_password).setVisibility(View.GONE);
        prompt.setText(R.string.applock_pick_apps);
        LinearLayout list = (LinearLayout) findViewById(R.id.applock_app_list);
        int iconSize = (int) (40 * getResources().getDisplayMetrics().density);
        final AppLockSettings settings = AppLockSettings.getInstance(this);
        for (final ApplicationInfo app : getLockableApps(this)) {
            CheckBox row = new CheckBox(this);
            Drawable icon = app.loadIcon(getPackageManager());
            icon.setBounds(0, 0, iconSize, iconSize);
            row.setCompoundDrawables(icon, null, null, null);
            row.setText(app.loadLabel(getPackageManager()));
            row.setChecked(settings.isAppLocked(app.packageName));
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    settings.setAppLocked(app.packageName, isChecked);
                }
            });
            list.addView(row);
        }
    }
}
