/*
 * An activity with no layout that, once launched, shows over the keyguard and asks the system to
 * dismiss it. From API O on, it waits for the dismiss result and finishes on success, cancel or
 * error. Before that, it sets the dismiss flag and finishes at once. A static weak reference to
 * the live instance lets the window finish it when the lock screen comes back.
 */
package com.ralrobex.spaceplus.screenlock.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.ralrobex.spaceplus.util.ActivityLauncher;

import java.lang.ref.WeakReference;

/**
 * See-through screen started after the lock screen is swiped away: it dismisses the system
 * keyguard (asking for the PIN when there is one) and closes itself.
 */
public class ScreenLockActivity extends Activity {

    /**
     * Weak, so a finished activity can be collected even if onWindowHidden is never called.
     */
    private static WeakReference<ScreenLockActivity> current;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ScreenLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ActivityLauncher.startActivity(context, intent);
    }

    /** The lock screen is about to show: a screen still dismissing the keyguard goes away. */
    public static void onWindowShown(Context context) {
        // Null once onWindowHidden has run or the activity has been collected; either way there is
        // nothing to finish.
        ScreenLockActivity activity = current == null ? null : current.get();
        if (activity != null) {
            activity.finish();
        }
    }

    public static void onWindowHidden() {
        current = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
        // Lets the activity come up above the keyguard so the dismiss request can be made from it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguard.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
                @Override
                public void onDismissSucceeded() {
                    finish();
                }

                @Override
                public void onDismissCancelled() {
                    finish();
                }

                @Override
                public void onDismissError() {
                    finish();
                }
            });
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            // Finishes in the same onCreate; the window flag set just before is what asks the
            // keyguard to go away.
            finish();
        }
    }
}
