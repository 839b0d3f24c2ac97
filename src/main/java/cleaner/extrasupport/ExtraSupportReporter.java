/*
 * Sends extra-support click events as PageEvents through DataReportManager. It opens the app lock
 * by first reporting the click, then invoking call code 1 of the applock module through
 * DelegateProvider with null arguments.
 */
package cleaner.extrasupport;

import android.content.Context;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.delegate.DelegateProvider;

/**
 * Reports the use of the extra-support features.
 */
public class ExtraSupportReporter {

    /** Nothing to set up: the events go through DataReportManager. */
    public static void init(Context appContext) {
    }

    /** A click on an extra-support entry of the given page, from the given source. */
    public static void report(Context context, String page, String source) {
        DataReportManager.getInstance().report(new PageEvent(page, "5022", source, "2"));
    }

    /** Opens the app lock, through its module, from the given page and source. */
    public static void openAppLock(Context context, String page, String source) {
        report(context, page, source);
        // The click is reported before the module is reached.
        DelegateProvider.getInstance().invoke("com.ralrobex.spaceplus.module.applock", 1, null, null, context);
    }
}
