/*
 * showTip stores the app list as fragment arguments before showing, and onCreateDialog rebuilds
 * the text from those arguments. The dialog can therefore be recreated from its saved arguments,
 * for example after a rotation. The count fills the title and the joined names fill the message.
 */
package com.ralrobex.spaceplus.appmgr.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrobex.spaceplus.appmgr.R;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown after a batch uninstall: which apps were removed, and that their leftover files are being
 * cleaned.
 */
public class UninstallTipDialogFragment extends DialogFragment {
    private static final String ARG_APPS = "apps";

    public void showTip(List<InstalledPackageInfo> apps, FragmentManager manager, String tag, String pageEntry) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because putParcelableArrayList takes that type; the infos go in
        // as Parcelables.
        args.putParcelableArrayList(ARG_APPS, new ArrayList<>(apps));
        setArguments(args);
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> names = new ArrayList<>();
        ArrayList<InstalledPackageInfo> apps = getArguments().getParcelableArrayList(ARG_APPS);
        for (InstalledPackageInfo info : apps) {
            // A missing label falls back to the package name; two apps labelled A and B give a
            // title with 2 and the message text "A, B".
            names.add(info.label == null ? info.packageName : info.label);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.appmgr_uninstall_tip_title, names.size()))
                .setMessage(getString(R.string.appmgr_uninstall_tip_message, TextUtils.join(", ", names)))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
