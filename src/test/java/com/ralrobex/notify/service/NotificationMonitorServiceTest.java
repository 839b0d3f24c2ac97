/*
 * An end-to-end check of notification blocking. A chat package is installed, SecularService's
 * binder is served for binds, and three notifications are posted, the first while blocking is off.
 * The intercept screens must then show two blocked items under one app group, and Clear must empty
 * both the list and the store.
 */
package com.ralrobex.notify.service;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.notify.data.NotifyDataManager;
import com.ralrobex.notify.intercept.NotifyInterceptActivity;
import com.ralrobex.notify.intercept.NotifyInterceptGroupActivity;
import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.service.SecularService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a notification posted by com.example.chat with the given title. The id is also passed
     * as the post time.
     */
    private static StatusBarNotification posted(int id, String title) {
        Notification notification = new Notification();
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        return new StatusBarNotification("com.example.chat", "com.example.chat", id, null, 0, 0,
                notification, Process.myUserHandle(), null, id);
    }

    @Test
    public void blockedNotificationsAreListedByAppAndCleared() {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        // Installed so that package lookups for the notifications' package succeed during the
        // test.
        shadowOf(app.getPackageManager()).installPackage(chat);
        SecularService secular = Robolectric.buildService(SecularService.class).create().get();
        // Binds to SecularService's component now receive this created service's binder, so
        // anything binding it in the test reaches a working service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SecularService.class), secular.onBind(new Intent("action_bind_secular_service")));
        NotificationMonitorService listener = Robolectric.buildService(NotificationMonitorService.class).create().get();
        // Runs queued main-thread work, such as bind callbacks, before any notification arrives.
        shadowOf(getMainLooper()).idle();

        // Posted while blocking is still off, so only the next two count.
        listener.onNotificationPosted(posted(1, "Off"));
        NotifyDataManager.getInstance().setInterceptEnabled(app, true);
        listener.onNotificationPosted(posted(2, "Anna"));
        listener.onNotificationPosted(posted(3, "Ben"));

        NotifyInterceptActivity list = Robolectric.buildActivity(NotifyInterceptActivity.class).setup().get();
        // The count text must equal the formatted string for 2, the notifications posted after
        // enabling.
        assertEquals(app.getString(R.string.notify_intercept_count, 2),
                ((TextView) list.findViewById(R.id.notify_intercept_count)).getText().toString());
        // The mode button must start NotifyInterceptGroupActivity, which the test then builds from
        // that exact intent.
        list.findViewById(R.id.notify_intercept_mode).performClick();
        Intent grouped = shadowOf(list).getNextStartedActivity();
        assertEquals(NotifyInterceptGroupActivity.class.getName(), grouped.getComponent().getClassName());

        NotifyInterceptActivity group = Robolectric.buildActivity(NotifyInterceptGroupActivity.class, grouped).setup().get();
        ListView rows = (ListView) group.findViewById(R.id.notify_intercept_list);
        // Both blocked notifications come from one package, so the grouped list has a single row.
        assertEquals(1, rows.getCount());
        // Clear must empty the visible rows and reset the stored count.
        group.findViewById(R.id.notify_intercept_clear).performClick();
        assertEquals(0, rows.getCount());
        assertEquals(0, NotifyDataManager.getInstance().getInterceptCount());
    }
}
