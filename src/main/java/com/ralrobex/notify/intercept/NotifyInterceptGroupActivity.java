/*
 * Overrides the list screen's hooks so each app appears once, ordered by its newest notification,
 * with a title built from the app's label and count. buildRows fills the counts map and
 * getRowTitle reads it, so buildRows must run before any row is drawn.
 */
package com.ralrobex.notify.intercept;

import com.ralrobex.notify.config.NotifyConfig;
import com.ralrobex.notify.data.model.NotifyEntity;
import com.ralrobex.notify.manager.NotifyMemoryCache;
import com.ralrobex.spaceplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The intercepted notifications grouped by app: one row per app, with its count and its newest
 * notification.
 */
public class NotifyInterceptGroupActivity extends NotifyInterceptActivity {
    private final Map<String, Integer> counts = new HashMap<>();

    @Override
    protected List<NotifyEntity> buildRows(List<NotifyEntity> entities) {
        counts.clear();
        List<NotifyEntity> newest = new ArrayList<>();
        for (NotifyEntity entity : entities) {
            // The input is newest first, so the first entity met for each package is its newest.
            // For example, entries A1, B1, A2 give rows A1 and B1, with counts A=2 and B=1.
            Integer count = counts.get(entity.packageName);
            if (count == null) {
                newest.add(entity);
                count = 0;
            }
            counts.put(entity.packageName, count + 1);
        }
        return newest;
    }

    @Override
    protected CharSequence getRowTitle(NotifyEntity entity) {
        return getString(R.string.notify_intercept_group_title,
                NotifyMemoryCache.getInstance().getLabel(this, entity.packageName),
                counts.get(entity.packageName));
    }

    @Override
    protected int getModeText() {
        return R.string.notify_intercept_list;
    }

    @Override
    protected int getOtherMode() {
        return NotifyConfig.MODE_LIST;
    }
}
