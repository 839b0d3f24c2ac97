/*
 * Starts BigFileActivity through ActivityLauncher, passing the entry page and the calling
 * context's class name as the source.
 */
package cleaner.extrasupport;

import android.content.Context;

import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * Opens the big file clean screen, entered from the given page.
 */
public class BigFileLauncher {

    public static void start(Context context, String pageEntry) {
        ActivityLauncher.start(context, BigFileActivity.class, pageEntry, context.getClass().getName());
    }
}
