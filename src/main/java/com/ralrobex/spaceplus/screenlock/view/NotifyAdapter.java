/*
 * Keeps an in-memory list of notification entries for a RecyclerView, newest at index 0. addNotify
 * inserts an entry, replacing one with the same key, without telling the view, so the caller must
 * refresh it. remove drops one row, animates it out and asks the remover to clear the same key
 * from the system. release empties the list. Each row shows the app icon, title, content and post
 * time.
 */
package com.ralrobex.spaceplus.screenlock.view;

import android.content.Context;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.notify.data.model.NotifyEntity;
import com.ralrobex.notify.service.IRemoveNotificationItem;
import com.ralrobex.spaceplus.screenlock.R;
import com.ralrobex.spaceplus.screenlock.setting.notice.NoticeSettingHelper;
import com.ralrobex.spaceplus.util.icon.AppIconLoader;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications listed on the lock screen, newest first. Swiping one away also removes it
 * from the status bar through the remover.
 */
public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.Holder> {

    /**
     * Used to read the notice setting and the user's time format.
     */
    private final Context context;
    private final List<NotifyEntity> items = new ArrayList<>();
    /**
     * Optional; until it is set, a removal affects only this list.
     */
    private IRemoveNotificationItem remover;

    public NotifyAdapter(Context context) {
        this.context = context;
    }

    /** A notification with the key of a listed one replaces it. Nothing is added while the setting is off. */
    public NotifyAdapter addNotify(NotifyEntity entity) {
        // The setting is read on every call, so turning it off stops new entries but keeps the
        // ones already listed.
        if (!NoticeSettingHelper.isEnabled(context)) {
            return this;
        }
        for (int i = 0; i < items.size(); i++) {
            // Entries without a key never match, so they are always added as new rows. A matching
            // key moves the entry to the top with the new content.
            if (items.get(i).key != null && items.get(i).key.equals(entity.key)) {
                items.remove(i);
                break;
            }
        }
        items.add(0, entity);
        // Returns the adapter so calls can be chained; no notify call is made here.
        return this;
    }

    public void remove(int position) {
        // Positions outside the list, such as a stale swipe position, are ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        NotifyEntity entity = items.remove(position);
        // The view is told before the remote call, so the row disappears even if removing the
        // system notification fails.
        notifyItemRemoved(position);
        if (remover != null) {
            try {
                remover.removeNotification(entity.key);
            } catch (RemoteException e) {
                // A failed remote removal is only logged; the row stays gone from this list.
                NLog.printStackTrace(e);
            }
        }
    }

    public void setRemover(IRemoveNotificationItem remover) {
        this.remover = remover;
    }

    public void release() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.screenlock_item_notify, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NotifyEntity entity = items.get(position);
        holder.icon.setImageDrawable(AppIconLoader.getInstance().getAppIcon(entity.packageName));
        holder.title.setText(entity.title);
        holder.content.setText(entity.content);
        // postTime is formatted in the user's 12- or 24-hour time format.
        holder.time.setText(DateFormat.getTimeFormat(context).format(entity.postTime));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.notify_icon);
            title = itemView.findViewById(R.id.notify_title);
            content = itemView.findViewById(R.id.notify_content);
            time = itemView.findViewById(R.id.notify_time);
        }
    }
}
