/*
 * Cancels every ad alarm registered for a key. It rebuilds each matching broadcast PendingIntent
 * and passes it to AlarmManager.cancel. A match uses action "ad_alarm_action" and request code
 * AdKey.getTypeCode(key)+i, with i running up to the stored count. The count is then dropped. The
 * instance lock guards the count map.
 */
package com.ralrobex.spaceplus.ad.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdLogTags;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

import java.util.HashMap;
import java.util.Map;

public class AlarmScheduler
{
    private AlarmScheduler() {
    }
    private static class SingletonHolder {
        private static final AlarmScheduler instance = new AlarmScheduler();
    }
    public static final AlarmScheduler getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Maps an alarm key to the number of alarms stored for it. A key with no entry has nothing to
     * cancel.
     */
    private Map<Integer, Integer> timerCounts = new HashMap<Integer, Integer>();

    public void cancelTimers(Context context, int key) {
        synchronized (this) {
            AlarmManager am = (AlarmManager) context.getSystemService(
                    Context.ALARM_SERVICE);
            // A key of 0, a missing AlarmManager or a missing count means nothing is cancelled or
            // removed.
            if (key != 0 && am != null && timerCounts.get(key) != null) {
                for (int i = 0; i < timerCounts.get(key); ++i) {
                    Intent intent = new Intent();
                    intent.putExtra("ad_alarm", key);
                    intent.setAction("ad_alarm_action");
                    final PendingIntent pi = PendingIntent.getBroadcast(context,
                            AdKey.getTypeCode(key) + i , intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    if (pi != null)
                        am.cancel(pi);
                    if (DebugUtils.isDebug()) {
                        NLog.i(AdLogTags.TAG, "取消定时器, type is %s", key);
                    }
                }
                timerCounts.remove(key);
            }
        }
    }

}
