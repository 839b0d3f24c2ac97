/*
 * Loads the installed apps on a background executor and hands them to the view, keeping only
 * non-system apps that the game DAO has no active game for. It also buffers the package names the
 * user picks until the view asks for them to be committed to GameBoxService. The buffer is created
 * on the first addPackage, so commitPackages does nothing when no app was picked.
 */
package com.ralrobex.spaceplus.gamebox.addgame;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.ralrobex.spaceplus.gamebox.data.db.MyGameDao;
import com.ralrobex.spaceplus.gamebox.service.GameBoxService;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.util.TaskExecutors;

import java.util.ArrayList;
import java.util.List;

public class AddGameController implements AddGameContract.AddGamePresenter {
    private AddGameContract.AddGameView view;

    /**
     * Stays null until the first pick, and duplicates are kept as added.
     */
    private ArrayList<String> pendingPackages;

    public AddGameController(AddGameContract.AddGameView view) {
        this.view = view;
    }

    @Override
    public void addPackage(String packageName) {
        if (pendingPackages == null) {
            pendingPackages = new ArrayList<>();
        }
        pendingPackages.add(packageName);
    }

    @Override
    public void commitPackages() {
        if (pendingPackages != null) {
            GameBoxService.addPackagesToServer(view.getHostContext(), pendingPackages);
        }
    }

    @Override
    public void loadApps() {
        new AsyncTask<Object, Object, List<PackageInfo>>() {
            @Override
            protected List<PackageInfo> doInBackground(Object... params) {
                List<PackageInfo> packages = null;
                try {
                    final PackageManager packageManager = BaseApplication.getAppContext().getPackageManager();
                    packages = packageManager.getInstalledPackages(0);
                    // Skip system apps and games that are already added
                    for (int i = 0; i < packages.size(); i++) {
                        PackageInfo appInfo = packages.get(i);
                        // An app is dropped if it is a system app or the game DAO already holds an
                        // active game for its package.
                        if (((appInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                                || MyGameDao.getInstance(BaseApplication.getAppContext()).hasActiveGame(appInfo.packageName)) {
                            packages.remove(appInfo);
                            // Removing index i shifts the next entry into slot i, so i-- makes the
                            // loop check that slot again. For example, removing index 2 of 5
                            // leaves 4 entries, and the loop next checks the new index 2.
                            i--;
                        }
                    }
                } catch (Throwable t) {
                    // Any failure from the package manager or the DAO yields null, which the
                    // adapter counts as zero rows.
                    packages = null;
                }
                return packages;
            }

            @Override
            protected void onPostExecute(List<PackageInfo> list) {
                super.onPostExecute(list);
                // onPostExecute runs on the main thread, so the view can update its adapter
                // directly.
                view.showApps(list);
            }
        }.executeOnExecutor(TaskExecutors.getExecutor());
    }

}
