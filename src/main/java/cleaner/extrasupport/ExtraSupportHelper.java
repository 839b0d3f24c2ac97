/*
 * Starts the boost screen through ActivityLauncher, naming BoostActivity by string so that this
 * code compiles without referencing that class.
 */
package cleaner.extrasupport;

import android.app.Activity;
import android.content.Intent;

import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * Opens the memory boost, whose figures ExtraSupportHelper2 reports.
 */
public class ExtraSupportHelper {

    public static void launch(Activity activity) {
        ActivityLauncher.startActivity(activity,
                new Intent().setClassName(activity, "com.ralrobex.spaceplus.boost.BoostActivity"));
    }
}
