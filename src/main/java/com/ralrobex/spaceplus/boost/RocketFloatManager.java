/*
 * Keeps at most one full-screen overlay view in the window manager, shown while apps are being
 * stopped and taken off when state 0 is set. The singleton holds both the view and the window
 * manager it was added to, so a later call can remove it. showFloat always removes any earlier
 * view first. A tap on the overlay starts the given activity in a new task, reusing it if it is
 * already on top.
 */
package com.ralrobex.spaceplus.boost;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The floating rocket shown over other apps while super acceleration stops apps in the system
 * settings. Tapping it returns to the page that started it. Without the overlay permission
 * nothing is shown.
 */
public class RocketFloatManager {

    private static final RocketFloatManager instance = new RocketFloatManager();

    private Context context;
    private View floatView;
    private WindowManager floatWindowManager;

    public static RocketFloatManager getInstance(Context context) {
        // Each call replaces the stored context with the application context, so the overlay never
        // holds an activity and outlives the page that started it.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** 0 removes the floating rocket; other states keep it as it is. */
    public void setFloatState(int state) {
        // Other states change nothing. removeView can throw if the view is no longer attached;
        // that exception is swallowed so the fields are still cleared.
        if (state == 0 && floatView != null) {
            try {
                floatWindowManager.removeView(floatView);
            } catch (RuntimeException e) {
                // the window is already gone
            }
            floatView = null;
            floatWindowManager = null;
        }
    }

    /** Shows layoutRes over other apps with the number of apps being stopped; style 0 is the only one. */
    public void showFloat(int pkgCount, final Class<?> returnActivity, int layoutRes, int style) {
        setFloatState(0);
        // From API level M, drawing over other apps needs the user's grant; without it the method
        // returns after the old view was removed, so no overlay is left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }
        // Inflated without a parent because the view becomes the root of its own window.
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        TextView text = (TextView) view.findViewById(R.id.boost_float_text);
        // A layout without the text view is still shown, only without the count.
        if (text != null) {
            text.setText(context.getString(R.string.boost_rocket_float_text, pkgCount));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, returnActivity);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });
        // Fills the screen and takes no focus, so keys go to the app beneath; it uses the overlay
        // window type from API level O and the phone type before it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(view, lp);
        // Stored only after addView succeeded, so setFloatState(0) never tries to remove a view
        // that was never added.
        floatView = view;
        floatWindowManager = wm;
    }
}
