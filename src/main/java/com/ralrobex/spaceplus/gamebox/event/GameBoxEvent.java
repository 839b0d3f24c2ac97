/*
 * Builds a game box analytics event as a Bundle of string fields. report fills an event, logs it
 * as JSON in debug builds and passes it to DataReportManager.
 */
package com.ralrobex.spaceplus.gamebox.event;

import android.os.Bundle;
import android.util.Log;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.google.gson.Gson;

public class GameBoxEvent extends AnalyticsEvent {

    public String eventName = "space_gameboost";
    public String entry;//入口
    public String action;
    public String open;
    public String time;
    public String content;
    public String number;
    public String first;
    public String size;

    /**
     * Every field goes into the bundle under a lowercase key, null ones included; eventName is
     * stored under the key "eventname".
     */
    @Override
    public Bundle toBundle() {
        Bundle args = new Bundle();
        args.putString("eventname", eventName);
        args.putString("entry", entry);
        args.putString("action", action);
        args.putString("open", open);
        args.putString("time", time);
        args.putString("content", content);
        args.putString("number", number);
        args.putString("first", first);
        args.putString("size", size);
        return args;
    }

    public static void report(String entry, String action, String first, String number, String size) {
        GameBoxEvent event = new GameBoxEvent();
        event.entry = entry;
        event.action = action;
        // time is always "1" here; open and content are never set by report, so they go out as
        // null.
        event.time = "1";
        event.first = first;
        // number is kept only for actions "7" and "8"; for any other action it stays null,
        // whatever the caller passed.
        if ("7".equals(action) || "8".equals(action)) {
            event.number = number;
        }
        event.size = size;
        if (DebugUtils.isDebug()) {
            Log.e("GameBoxEvent", new Gson().toJson(event));
        }
        DataReportManager.getInstance().report(event);
    }
}
