/*
 * Connects the app lock to the rest of the app through ModuleDelegate's code-based calls. The
 * constructor prepares the lock monitor. getData with code 1 reports whether a password is set and
 * broadcasts the lockable apps still unlocked. invoke with code 1 opens the lock's own screen.
 * Other getData codes go to ModuleDelegate, and other invoke codes do nothing.
 */
package com.ralsadex.applock.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralsadex.applock.AppLockConstants;
import com.ralsadex.applock.module.ui.AppLockActivity;
import com.ralsadex.applock.module.ui.window.locker.PatternUnlockWindow;
import com.ralsadex.applock.module.ui.window.locker.PinUnlockWindow;
import com.ralsadex.applock.prefs.AppLockSettings;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor.MonitorImpl;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;

import space.network.util.ProcessState;

/**
 * The AppLock module as other parts reach it through DelegateProvider. Made at the app's start, it
 * registers the unlock windows with the lock monitor and, in the main process, starts the
 * monitor when a password is set.
 */
public class AppLockModule extends ModuleDelegate {

    public AppLockModule() {
        // Registration runs in every process, before the monitor may start.
        MonitorImpl.getIns().register(PatternUnlockWindow.class);
        MonitorImpl.getIns().register(PinUnlockWindow.class);
        // In other processes, or when no password exists, the monitor is left stopped.
        if (ProcessState.isMainProcess() && AppLockConstants.isLockConfigured(BaseApplication.getAppContext())) {
            MonitorImpl.getIns().start(BaseApplication.getAppContext());
        }
    }

    /**
     * Code 1: whether the app lock is set up, "result" = "1" or "0". The result card is sent the
     * apps the lock offers that are not locked yet.
     */
    @Override
    public Bundle getData(int code, Bundle args, Context context) throws DelegateException {
        if (code != 1) {
            return super.getData(code, args, context);
        }
        // A CharSequence list, because that is what putCharSequenceArrayListExtra carries.
        ArrayList<CharSequence> offered = new ArrayList<>();
        AppLockSettings settings = AppLockSettings.getInstance(context);
        // Of the apps the lock screen lists, only those not yet locked are collected, by package
        // name.
        for (ApplicationInfo app : AppLockActivity.getLockableApps(context)) {
            if (!settings.isAppLocked(app.packageName)) {
                offered.add(app.packageName);
            }
        }
        // setPackage keeps the broadcast inside this app; it goes out before the result returns,
        // even when no password is set.
        context.sendBroadcast(new Intent("android.intent.action.GET_APPLOCK").setPackage(context.getPackageName())
                .putCharSequenceArrayListExtra("applock", offered));
        Bundle result = new Bundle();
        // The answer is a string: "1" when a password is stored, else "0".
        result.putString("result", AppLockConstants.isLockConfigured(context) ? "1" : "0");
        return result;
    }

    /**
     * Code 1, params {context}: opens the app lock: usage access is asked for when missing, the
     * app lock's screen opens and the monitor runs.
     */
    @Override
    public void invoke(int code, Bundle args, Object callback, Object... params) {
        if (code != 1) {
            return;
        }
        // Only params[0] is read, and it must be a Context, or the cast throws.
        Context context = (Context) params[0];
        if (!AppLockConstants.isPermissionGranted(context)) {
            // Without usage access, its system settings page is started first, and the lock screen
            // right after, from the same context.
            ActivityLauncher.startActivity(context, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
        ActivityLauncher.startActivity(context, new Intent(context, AppLockActivity.class));
        // Here the monitor starts even when no password is set yet, unlike the start in the
        // constructor.
        MonitorImpl.getIns().start(context);
    }
}
