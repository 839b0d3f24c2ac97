/*
 * scanUninstallRemainFile() hands the work to a background executor. There, findRemainFolders()
 * keeps only packages that are no longer installed and whose data or obb folder exists. delete()
 * then removes each folder depth-first. delete() never descends into a symbolic link, so only
 * files inside the folder itself are removed. The list passed in is read on the worker thread and
 * should not be changed afterwards.
 */
package com.ralrobex.spaceplus.junk.view.uninstall;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.util.TaskExecutors;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Finds and removes the folders that uninstalled apps leave on external storage
 * (Android/data/&lt;package&gt; and Android/obb/&lt;package&gt;). A package that is still installed,
 * for example because its uninstall was cancelled, keeps its folders.
 */
public class UninstallResidualHelper {
    private static final String TAG = "UninstallResidualHelper";

    /**
     * Scans and cleans on a worker thread.
     */
    public void scanUninstallRemainFile(final ArrayList<String> pkgNames) {
        TaskExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // Found and deleted within the same task, so the installed check and the removal
                // happen close together.
                ArrayList<File> folders = findRemainFolders(pkgNames);
                for (File folder : folders) {
                    delete(folder);
                }
                if (DebugUtils.isDebug()) {
                    // The count logged is the number of folders found; the results of
                    // File.delete() are not checked.
                    NLog.d(TAG, "uninstall residual: %d folders removed", folders.size());
                }
            }
        });
    }

    private ArrayList<File> findRemainFolders(ArrayList<String> pkgNames) {
        ArrayList<File> folders = new ArrayList<>();
        // An empty list when external storage is not mounted, so the task then does nothing.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return folders;
        }
        Context context = SpaceApplication.getAppContext();
        File root = Environment.getExternalStorageDirectory();
        for (String pkg : pkgNames) {
            // Null or empty names are skipped, because they would point at the shared Android/data
            // or Android/obb folders themselves.
            if (pkg == null || pkg.isEmpty() || isInstalled(context, pkg)) {
                continue;
            }
            File[] candidates = {
                    new File(root, "Android/data/" + pkg),
                    new File(root, "Android/obb/" + pkg)
            };
            for (File candidate : candidates) {
                // Only existing directories are kept; a plain file at that path is left alone.
                if (candidate.isDirectory()) {
                    folders.add(candidate);
                }
            }
        }
        return folders;
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A symbolic link is removed itself; what it points to is left alone.
     */
    private static void delete(File file) {
        // Children go first because File.delete() only removes an empty directory. listFiles()
        // returns null for a plain file or an unreadable folder, which ends the recursion.
        File[] children = isSymlink(file) ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static boolean isSymlink(File file) {
        try {
            File parent = file.getParentFile();
            // The parent is resolved first so that only the last part of the path is tested. A
            // file under a linked parent would otherwise be taken for a link itself.
            File inCanonicalParent = parent == null ? file : new File(parent.getCanonicalFile(), file.getName());
            // For a link, the canonical path points at the target and differs from the absolute
            // one. For example, data/x linking to /other resolves to /other.
            return !inCanonicalParent.getCanonicalFile().equals(inCanonicalParent.getAbsoluteFile());
        } catch (IOException e) {
            // When the paths cannot be resolved, the file is treated as a link, so it is removed
            // without descending into it.
            return true;
        }
    }
}
