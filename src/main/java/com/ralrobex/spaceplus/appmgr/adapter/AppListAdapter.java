/*
 * The adapter binds each InstalledPackageInfo to a row and keeps the check state in the info
 * itself, so a row shows the right check after scrolling and rebinding. toggle flips that flag,
 * redraws the row and then posts the event. AppListManager is asked which apps are selected, both
 * for that event and for startUninstall. The mode is read at bind time, so changing it means
 * rebinding every row.
 */
package com.ralrobex.spaceplus.appmgr.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.appmgr.AppListManager;
import com.ralrobex.spaceplus.appmgr.R;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.AppEventBean;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.icon.AppIconLoader;
import com.ralsadex.framework.notification.NotificationCenter;

import java.util.List;

/**
 * Rows of the app list: icon, name, and the size (or, in mode 2, when the app was last opened).
 * A tap checks or unchecks the row and tells the "event_appmgr" topic whether any row is checked.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {
    private final Context context;
    /**
     * Kept as given, not copied, so removeItem also shrinks the list the caller passed in.
     */
    private final List<InstalledPackageInfo> apps;
    /**
     * Value 2 shows the last-open time in the detail line; any other value shows the size.
     */
    private int mode;

    public AppListAdapter(Context context, List<InstalledPackageInfo> apps, int mode) {
        this.context = context;
        this.apps = apps;
        this.mode = mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Every row's detail text depends on the mode, so all rows are rebound, not just the
        // visible ones.
        notifyDataSetChanged();
    }

    public void removeItem(InstalledPackageInfo info) {
        // indexOf goes through InstalledPackageInfo.equals, which compares package names only, so
        // an info holding just the package name still finds the listed entry; -1 leaves the list
        // untouched.
        int position = apps.indexOf(info);
        if (position >= 0) {
            apps.remove(position);
            // notifyItemRemoved rather than a full refresh, so RecyclerView shifts the later rows'
            // positions and animates the removal.
            notifyItemRemoved(position);
        }
    }

    /** Opens the system's uninstall confirmation for each checked app. */
    public void startUninstall(int label, String pageEntry, String funEntry) {
        // One ACTION_DELETE intent per selected app, each started separately, so three checked
        // apps give three confirmations.
        for (InstalledPackageInfo info : AppListManager.getInstance().getSelectedApps()) {
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.packageName));
            ActivityLauncher.startActivity(context, intent);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.appmgr_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        InstalledPackageInfo info = apps.get(position);
        AppIconLoader.getInstance().loadIcon(holder.icon, info.packageName, true);
        holder.name.setText(info.label);
        // Set on every bind because holders are recycled; a reused row would otherwise keep the
        // previous app's check.
        holder.check.setChecked(info.selected);
        if (mode == 2) {
            long lastOpen = AppListManager.getInstance().getLastOpenTime(info.packageName);
            // A time of 0 means no record and shows the never-used text; otherwise the time is
            // formatted as a date in the device's short date format.
            holder.detail.setText(lastOpen == 0 ? ResUtils.getString(R.string.appmgr_never_used)
                    : ResUtils.getString(R.string.appmgr_last_used, DateFormat.getDateFormat(context).format(lastOpen)));
        } else {
            holder.detail.setText(SizeFormatter.toShortString(info.size));
        }
    }

    private void toggle(int position) {
        // getAdapterPosition gives -1 (NO_POSITION) while a row is being removed or not yet laid
        // out, and such taps are ignored.
        if (position < 0 || position >= apps.size()) {
            return;
        }
        InstalledPackageInfo info = apps.get(position);
        info.selected = !info.selected;
        notifyItemChanged(position);
        // Type 1 tells listeners the selection changed.
        AppEventBean event = new AppEventBean(1);
        // Read after the flag flips, so it already counts this tap; the listener can use it to
        // show or hide the uninstall bar.
        event.showUninstallLayout = !AppListManager.getInstance().getSelectedApps().isEmpty();
        event.position = position;
        NotificationCenter.defaultCenter().post("event_appmgr", event);
    }

    class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView detail;
        final CheckBox check;

        AppHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.appmgr_item_icon);
            name = (TextView) itemView.findViewById(R.id.appmgr_item_name);
            detail = (TextView) itemView.findViewById(R.id.appmgr_item_detail);
            check = (CheckBox) itemView.findViewById(R.id.appmgr_item_check);
            // One listener for the row and the checkbox; the checkbox's own toggle is then
            // overwritten by the rebind that notifyItemChanged triggers, so the info's flag always
            // decides.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(getAdapterPosition());
                }
            };
            itemView.setOnClickListener(listener);
            check.setOnClickListener(listener);
        }
    }
}
