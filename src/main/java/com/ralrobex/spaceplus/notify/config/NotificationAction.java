/*
 * Drives one notice through a fixed sequence and opens the feature screens its buttons point to.
 * Subclasses decide whether to show, build a report model, build and show the view, and react once
 * it is shown. tryShow calls these steps in that order, stops at the first false, and reports only
 * after a successful showing. The event's type comes from the model, and subclasses swap the event
 * class through createShownEvent.
 */
package com.ralrobex.spaceplus.notify.config;

import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.NotificationToastEvent;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.cpu.CPUCheckActivity;
import com.ralrobex.spaceplus.cpu.cooling.data.TemperatureStore;
import com.ralrobex.spaceplus.delegate.DelegateProvider;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.util.ActivityLauncher;

import cleaner.extrasupport.BigFileLauncher;

/**
 * A notice (toast or dialog). tryShow runs shouldShow, createModel, createComponent and onShown in
 * that order and reports the showing with the model's type; launchFeature opens the screen that a
 * notice's button names.
 */
public abstract class NotificationAction {

    /**
     * Checked first; when it returns false, no model is built and nothing is shown or reported.
     */
    public abstract boolean shouldShow();

    /** What the shown event reports; may be null (the notice then reports itself). */
    public abstract NotificationModel createModel();

    /** Builds and shows the notice; true when it is on screen. */
    public abstract boolean createComponent(NotificationModel model);

    /**
     * Does nothing by default; it is called only after createComponent returned true, and before
     * the event is reported.
     */
    public void onShown() {
    }

    /** Shows the notice when its conditions hold; true when it was shown. */
    public boolean tryShow() {
        if (!shouldShow()) {
            return false;
        }
        NotificationModel model = createModel();
        // When the build fails, onShown and the report are both skipped.
        if (!createComponent(model)) {
            return false;
        }
        onShown();
        // With a null model no event is sent from here, yet tryShow still returns true.
        if (model != null) {
            DataReportManager.getInstance().report(createShownEvent(model.mReportType));
        }
        return true;
    }

    protected AnalyticsEvent createShownEvent(String type) {
        // Sends a toast event by default; DialogAction overrides this to send a dialog event built
        // from the same arguments.
        return new NotificationToastEvent("1", TimeUtils.getCurrentDate(), type);
    }

    /**
     * Opens a feature: 4 app manager's usage page, 20/21 memory boost, 102 junk clean, 103 CPU
     * cooler, 106 battery saver, 107 antivirus, 111 app lock. The app has no junk, battery or
     * antivirus screen: junk opens the big file clean-up, the battery saver the memory boost
     * (closing background apps), and the antivirus the main screen.
     */
    public void launchFeature(Context context, int feature) {
        // Any number without a case of its own falls to the default, so an unknown feature still
        // opens a screen.
        switch (feature) {
            case 4:
                // The index extra selects which page AppMgrActivity opens on.
                ActivityLauncher.startActivity(context, new Intent(context, AppMgrActivity.class).putExtra("index", 2));
                break;
            case 20:
            case 21:
            case 106:
                ActivityLauncher.startActivity(context, new Intent(context, BoostActivity.class));
                break;
            case 102:
                BigFileLauncher.start(context, "notify");
                break;
            case 103:
                // Hands the check screen the last stored temperature and a notify source tag.
                ActivityLauncher.startActivity(context, new Intent(context, CPUCheckActivity.class)
                        .putExtra("cpu_temp", TemperatureStore.getTemperature())
                        .putExtra("fromWhere", "notify"));
                break;
            case 111:
                // The app lock is reached through DelegateProvider by module name rather than
                // through an activity class.
                DelegateProvider.getInstance().invoke("com.ralrobex.spaceplus.module.applock", 1, null, null, context);
                break;
            default:
                ActivityLauncher.startActivity(context, new Intent(context, MainActivity.class));
                break;
        }
    }
}
