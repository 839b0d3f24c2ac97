/*
 * Shows one button and a guide text chosen by getGuideText, which subclasses override. The button
 * marks the guide as shown, turns interception on, and starts SecularService with the monitor
 * action. It then opens either the intercept screen or the access request, depending on
 * NotifyAccessChecker, and closes this screen.
 */
package com.ralrobex.notify.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.notify.data.NotifyDataManager;
import com.ralrobex.notify.intercept.NotifyInterceptActivity;
import com.ralrobex.notify.permission.NotifyAccessChecker;
import com.ralrobex.notify.util.NotifyUtils;
import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.service.SecularService;

/**
 * First guide of the notification blocker: explains it, and its button turns the blocker on,
 * then opens the intercept list, or the system's access screen while access is missing.
 */
public class NotifyGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_activity_guide);
        ((TextView) findViewById(R.id.notify_guide_text)).setText(getGuideText());
        findViewById(R.id.notify_guide_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enable();
            }
        });
    }

    /**
     * This is the only hook for subclasses; the layout and the button's behaviour are shared.
     */
    protected int getGuideText() {
        return R.string.notify_guide_first_text;
    }

    private void enable() {
        NotifyDataManager manager = NotifyDataManager.getInstance();
        manager.setFirstGuideShown(this);
        manager.setInterceptEnabled(this, true);
        // SecularService moves what is already in the status bar into the list and reconnects
        // the listener.
        Intent intent = new Intent(this, SecularService.class);
        intent.setAction("action_start_monitor_service");
        startService(intent);
        // Access is checked at click time, after the service has already been started.
        if (NotifyAccessChecker.hasAccess(this)) {
            NotifyInterceptActivity.open(this);
        } else {
            NotifyUtils.requestAccess(this);
        }
        // The guide finishes in both branches, so Back from the next screen does not return to it.
        finish();
    }
}
