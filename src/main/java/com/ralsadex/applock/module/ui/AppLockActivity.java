/*
 * onCreate picks one of three modes from whether a password is stored and of which type: check a
 * stored pattern, check a stored PIN, or set a new password. Checks go through PasswordManager or
 * the PIN processor's handled callback. A new password passes twice through onNewEntry, which
 * saves it with PasswordManager. Every successful path ends in showApps, which hides the password
 * area and lists the lockable apps as check boxes that write each change to AppLockSettings at
 * once.
 */
package com.ralsadex.applock.module.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.applock.AppLockConstants;
import com.ralsadex.applock.R;
import com.ralsadex.applock.module.ui.widget.locker.LockPatternView;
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
 * The app lock's own screen. A new user sets a 4-digit PIN on the unlock windows' keyboard, or
 * switches to a pattern drawn on their pattern view, entered twice; when a password is set, it is
 * asked for first, through the check of its type's window. Then the user ticks the apps to lock.
 */
public class AppLockActivity extends Activity {

    private TextView prompt;

    /**
     * Holds the first entry of a new password; null means the next entry is a first one.
     */
    private String firstEntry;

    /** The type of the password being set: a PIN unless the user switches to a pattern. */
    private WindowType newType = WindowType.PinType;

    /** The apps the lock offers: launchable, not system apps and not this app, by name. */
    public static List<ApplicationInfo> getLockableApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // getInstalledApplications(0) returns every app; system apps, this app and apps with
            // no launcher entry are dropped.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())
                    && pm.getLaunchIntentForPackage(info.packageName) != null) {
                apps.add(info);
            }
        }
        // Sorted by label as PackageManager shows it, so this screen and AppLockModule's broadcast
        // follow the same order.
        Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(pm));
        return apps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity);
        prompt = (TextView) findViewById(R.id.applock_prompt);
        // The keyboard types into this processor, so both checking and setting a PIN run through
        // the processor's listeners.
        final NumberPasswordProcessor processor = (NumberPasswordProcessor) findViewById(R.id.applock_pin);
        ((NumberKeyboard) findViewById(R.id.applock_keyboard)).setPasswordProcessor(processor);
        // Read once: the modes below and the pattern listener all follow this value, so saving a
        // password later on this screen does not change them.
        final boolean configured = AppLockConstants.isLockConfigured(this);
        final LockPatternView patternView = (LockPatternView) findViewById(R.id.applock_pattern);
        patternView.setOnPatternListener(new LockPatternView.PatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
                // The pattern is cleared at once, so each attempt starts on an empty grid.
                patternView.clearPattern();
                // Patterns are compared and stored as strings.
                String drawn = LockPatternView.patternToString(pattern);
                // With no stored password, a drawn pattern is a new entry to be confirmed;
                // otherwise it is checked against the stored one.
                if (!configured) {
                    onNewEntry(drawn);
                } else if (PasswordManager.getInstance(AppLockActivity.this).checkPatternPwd(drawn)) {
                    showApps();
                } else {
                    prompt.setText(R.string.applock_wrong_pattern);
                }
            }
        });
        // A stored pattern shows the pattern view, and the pattern listener above does the
        // checking; the PIN processor gets no listener.
        if (configured && PasswordManager.getInstance(this).getType() == WindowType.PatternType) {
            showInput(WindowType.PatternType);
            prompt.setText(R.string.applock_enter_pattern);
            return;
        }
        if (configured) {
            prompt.setText(R.string.applock_enter_pin);
            // The processor judges the PIN itself and reports only right or wrong; a wrong PIN
            // keeps the screen for another try.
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
        // Setting a new password starts as a PIN, and each full entry goes to onNewEntry.
        processor.setOnEntryListener(new NumberPasswordProcessor.EntryListener() {
            @Override
            public void onEntry(String pin) {
                onNewEntry(pin);
            }
        });
        final Button switchButton = (Button) findViewById(R.id.applock_switch);
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching toggles the type and drops any half-set password, so a PIN first entry
                // is never compared with a pattern.
                newType = newType == WindowType.PinType ? WindowType.PatternType : WindowType.PinType;
                firstEntry = null;
                // Clears digits already typed into the processor.
                processor.reset();
                showInput(newType);
                boolean pin = newType == WindowType.PinType;
                prompt.setText(pin ? R.string.applock_set_pin : R.string.applock_set_pattern);
                // The button always names the other type.
                switchButton.setText(pin ? R.string.applock_use_pattern : R.string.applock_use_pin);
            }
        });
    }

    /** An entry of the password being set: the first is kept, the second must match it. */
    private void onNewEntry(String password) {
        boolean pin = newType == WindowType.PinType;
        // The first entry is kept and a matching second one saves; a different second entry clears
        // firstEntry, so 1234 then 1243 starts the PIN over.
        if (firstEntry == null) {
            firstEntry = password;
            prompt.setText(pin ? R.string.applock_confirm_pin : R.string.applock_confirm_pattern);
        } else if (firstEntry.equals(password)) {
            // Saved with its type, which onCreate reads back through getType to choose the check.
            PasswordManager.getInstance(this).setPassword(newType, password);
            showApps();
        } else {
            firstEntry = null;
            prompt.setText(pin ? R.string.applock_pin_mismatch : R.string.applock_pattern_mismatch);
        }
    }

    /** Shows the keyboard for a PIN or the pattern view for a pattern. */
    private void showInput(WindowType type) {
        // The PIN field and keyboard show together; the pattern view shows only for a pattern.
        int pin = type == WindowType.PinType ? View.VISIBLE : View.GONE;
        findViewById(R.id.applock_pin).setVisibility(pin);
        findViewById(R.id.applock_keyboard).setVisibility(pin);
        findViewById(R.id.applock_pattern).setVisibility(type == WindowType.PatternType ? View.VISIBLE : View.GONE);
    }

    private void showApps() {
        // Hiding the password area ends input, so no further entries reach the listeners.
        findViewById(R.id.applock_password).setVisibility(View.GONE);
        prompt.setText(R.string.applock_pick_apps);
        LinearLayout list = (LinearLayout) findViewById(R.id.applock_app_list);
        // 40 dp in pixels: at density 2.0 each icon is 80 px square.
        int iconSize = (int) (40 * getResources().getDisplayMetrics().density);
        final AppLockSettings settings = AppLockSettings.getInstance(this);
        for (final ApplicationInfo app : getLockableApps(this)) {
            CheckBox row = new CheckBox(this);
            Drawable icon = app.loadIcon(getPackageManager());
            // setCompoundDrawables draws with the bounds as they are set, so they are set first.
            icon.setBounds(0, 0, iconSize, iconSize);
            row.setCompoundDrawables(icon, null, null, null);
            row.setText(app.loadLabel(getPackageManager()));
            // Boxes start from the stored lock state; checking them before the listener is
            // attached keeps this from writing back.
            row.setChecked(settings.isAppLocked(app.packageName));
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each tick or untick is stored at once; there is no save step.
                    settings.setAppLocked(app.packageName, isChecked);
                }
            });
            list.addView(row);
        }
    }
}
