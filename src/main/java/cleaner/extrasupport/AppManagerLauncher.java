/*
 * Builds an explicit intent for AppMgrActivity and starts it through ActivityLauncher rather than
 * calling the context directly.
 */
package cleaner.extrasupport;

import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * Opens the app manager.
 */
public class AppManagerLauncher {

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, new Intent(context, AppMgrActivity.class));
    }
}
