/*
 * Defines the two sides of the add-game screen: the presenter collects picked package names, loads
 * the candidate apps and commits the picks, while the view shows the app list and supplies a
 * Context for the commit.
 */
package com.ralrobex.spaceplus.gamebox.addgame;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.gamebox.BaseView;
import com.ralrobex.spaceplus.gamebox.BasePresenter;

import java.util.List;

public interface AddGameContract {
    interface AddGamePresenter extends BasePresenter {
        void addPackage(String packageName);

        void loadApps();

        void commitPackages();
    }

    interface AddGameView extends BaseView<AddGamePresenter> {

        void showApps(List<PackageInfo> packageInfoList);

        Context getHostContext();
    }
}
