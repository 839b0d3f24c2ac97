/*
 * Targets the CPU check screen by a class name string, so this code compiles without that class,
 * and tags the intent with fromWhere set to more_features.
 */
package cleaner.extrasupport;

import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * Opens the CPU cooler from the app's menu.
 */
public class CpuCoolerLauncher {

    public static void start(Context context) {
        Intent intent = new Intent().setClassName(context, "com.ralrobex.spaceplus.cpu.CPUCheckActivity");
        intent.putExtra("fromWhere", "more_features");
        ActivityLauncher.startActivity(context, intent);
    }
}
