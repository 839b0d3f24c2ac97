/*
 * Binds each app to a row with its label, its icon, and either an add button or an added label,
 * depending on whether the game DAO holds an active game for the package. Tapping add switches the
 * row to added, queues the package in the presenter for the later batch commit, and saves a MyGame
 * to the DAO on a background executor. The DAO check at bind time lets a rebound row show as added
 * once that save has happened.
 */
package com.ralrobex.spaceplus.gamebox.addgame;

import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.data.db.MyGameDao;
import com.ralrobex.spaceplus.gamebox.data.MyGame;
import com.ralrobex.spaceplus.util.icon.AppIconLoader;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.util.TaskExecutors;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private List<PackageInfo> apps;
    private AddGameContract.AddGamePresenter presenter;

    public AppListAdapter(AddGameContract.AddGamePresenter presenter) {
        this.presenter = presenter;
    }

    public AppViewHolder inflateViewHolder(ViewGroup parent, int type) {
        // Inflated with no parent; the RecyclerView attaches the row itself.
        View convertView = View.inflate(parent.getContext(), R.layout.gameboost_item_app_list, null);
        return new AppViewHolder(convertView);
    }

    public void bindItem(final AppViewHolder holder, int position) {
        final PackageInfo appInfo = apps.get(position);
        // Computed once per bind and reused by the click handler as the saved game's name.
        final String label = appInfo.applicationInfo.loadLabel(BaseApplication.getAppContext().getPackageManager()).toString();
        holder.title.setText(label);
        AppIconLoader.getInstance().loadIcon(holder.icon, appInfo.packageName, true);
        // Both branches set both visibilities, because a recycled holder may still show the state
        // of the item it held before.
        if (MyGameDao.getInstance(BaseApplication.getAppContext()).hasActiveGame(appInfo.packageName)) {
            holder.addButton.setVisibility(View.GONE);
            holder.addedLabel.setVisibility(View.VISIBLE);
        } else {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.addedLabel.setVisibility(View.GONE);
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FBPageEvent.simpleReport(null,"d007","1");
                    // The row switches to added at once, before the background save finishes.
                    holder.addButton.setVisibility(View.GONE);
                    holder.addedLabel.setVisibility(View.VISIBLE);
                    presenter.addPackage(appInfo.packageName);
                    TaskExecutors.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The DAO write runs off the main thread, using the package and label
                            // captured from the bind that created this listener.
                            MyGameDao.getInstance(BaseApplication.getAppContext()).save(new MyGame(appInfo.packageName, label, 3), true);
                        }
                    });
                }
            });
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return inflateViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(AppViewHolder vh, int position) {
        bindItem(vh, position);
    }

    @Override
    public int getItemCount() {
        // apps is null before setApps is called or when loading failed, and then it counts as zero
        // rows.
        return apps == null ? 0 : apps.size();
    }

    public void setApps(List<PackageInfo> packages) {
        this.apps = packages;
        // The whole list is replaced, so every row is redrawn.
        notifyDataSetChanged();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView addButton;
        TextView addedLabel;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            addButton = (TextView) itemView.findViewById(R.id.add);
            addedLabel = (TextView) itemView.findViewById(R.id.added);
        }
    }
}
