/*
 * The listener connects to SecularService as soon as it is created and forwards notifications only
 * after the handshake on that connection has returned. Each posted notification is checked against
 * the service's switch and per-app intercept list. Intercepted ones are sent over and cancelled,
 * and other clearable ones are sent for the lock screen. A static instance lets in-process helpers
 * ask it to resend or clear intercepted notifications still showing. A second binder lets the lock
 * screen cancel one notification by key.
 */
package com.ralrobex.notify.service;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.ralrobex.notify.data.model.NotifyEntity;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.service.SecularService;
import com.ralsadex.framework.log.NLog;

/**
 * The notification listener. While the blocker is on, it takes the notifications of intercepted
 * apps off the status bar and hands them to SecularService (INotifyRemoteService); the other
 * clearable ones go to the lock screen. Bound with extra bind_entry="screen_lock", it serves an
 * IRemoveNotificationItem instead of the system's listener binder.
 */
public class NotificationMonitorService extends NotificationListenerService {
    private static final String TAG = "NotificationMonitor";

    /**
     * Set in onCreate and cleared in onDestroy; volatile so that callers on other threads see the
     * current listener or null.
     */
    private static volatile NotificationMonitorService instance;

    /**
     * Written by the connection callbacks and read from listener callbacks. Readers copy it to a
     * local first, so it cannot turn null between the check and the calls.
     */
    private volatile INotifyRemoteService remote;

    private final ServiceConnection remoteConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            INotifyRemoteService r = INotifyRemoteService.Stub.asInterface(service);
            // remote is published only after both handshake calls succeed. If either one throws,
            // remote stays null and notifications are ignored until a new connection.
            try {
                r.onServiceConnected();
                r.onBind();
                remote = r;
            } catch (RemoteException e) {
                NLog.printStackTrace(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A dropped service leaves remote null until the system reconnects and
            // onServiceConnected runs again.
            remote = null;
        }
    };

    private final IRemoveNotificationItem.Stub removeBinder = new IRemoveNotificationItem.Stub() {
        @Override
        public void removeNotification(String key) throws RemoteException {
            // Runs on a binder thread of this process.
            cancelByKey(key);
        }
    };

    /** The running listener in this process, or null. */
    public static NotificationMonitorService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Intent intent = new Intent(this, SecularService.class);
        intent.setAction("action_bind_secular_service");
        // BIND_AUTO_CREATE starts SecularService if it is not already running.
        bindService(intent, remoteConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        instance = null;
        // Cleared before unbinding, so no callback uses a service that is going away.
        remote = null;
        unbindService(remoteConnection);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // getStringExtra gives null when the extra is missing, and calling equals on the literal
        // handles that. Any other bind, including the system's, gets the listener binder.
        if ("screen_lock".equals(intent.getStringExtra("bind_entry"))) {
            return removeBinder;
        }
        return super.onBind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        INotifyRemoteService r = remote;
        if (r == null) {
            return;
        }
        try {
            // Example: with the switch on, a clearable notification from an intercepted package is
            // sent to the service and then cancelled. With the switch off, a clearable
            // notification goes to the lock-screen call instead. Non-clearable ones are left alone
            // either way.
            if (isIntercepted(r, sbn)) {
                r.postNotifyEntity(toEntity(sbn));
                cancel(sbn);
            } else if (sbn.isClearable()) {
                r.postNotifyScreenLockEntity(toEntity(sbn));
            }
        } catch (RemoteException e) {
            // A failed call drops this notification; nothing retries it.
            NLog.printStackTrace(e);
        }
    }

    // Abstract before API 21.
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    /** Records the intercepted notifications still in the status bar, leaving them there. */
    public void syncIntercepted() {
        INotifyRemoteService r = remote;
        // Null when the system has not connected the listener.
        StatusBarNotification[] active = activeNotifications();
        if (r == null || active == null) {
            return;
        }
        try {
            // A RemoteException on one notification ends the loop, so the notifications after it
            // are skipped this round.
            for (StatusBarNotification sbn : active) {
                if (isIntercepted(r, sbn)) {
                    r.postNotifyEntity(toEntity(sbn));
                }
            }
        } catch (RemoteException e) {
            NLog.printStackTrace(e);
        }
    }

    /** Removes the intercepted notifications from the status bar. */
    public void clearIntercepted() {
        INotifyRemoteService r = remote;
        StatusBarNotification[] active = activeNotifications();
        if (r == null || active == null) {
            return;
        }
        try {
            for (StatusBarNotification sbn : active) {
                if (isIntercepted(r, sbn)) {
                    cancel(sbn);
                }
            }
        } catch (RemoteException e) {
            NLog.printStackTrace(e);
        }
    }

    private boolean isIntercepted(INotifyRemoteService r, StatusBarNotification sbn)
            throws RemoteException {
        // isClearable is checked first, so ongoing notifications cost no binder calls; otherwise
        // each check makes up to two calls to the service.
        return sbn.isClearable() && r.isSwitchOn() && r.isIntercept(sbn.getPackageName());
    }

    /** Null while the system has not connected the listener. */
    private StatusBarNotification[] activeNotifications() {
        try {
            // getActiveNotifications throws SecurityException while the listener is not connected,
            // and callers treat the resulting null as nothing to do.
            return getActiveNotifications();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String keyOf(StatusBarNotification sbn) {
        if (Build.VERSION.SDK_INT >= 20) {
            return sbn.getKey();
        }
        // Below API 20 there is no getKey, so a key is built from package, id and tag. For
        // example, a notification with no tag gives "com.a|7|null", and cancelByKey rebuilds keys
        // the same way to find a match.
        return sbn.getPackageName() + "|" + sbn.getId() + "|" + sbn.getTag();
    }

    private NotifyEntity toEntity(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        NotifyEntity entity = new NotifyEntity();
        entity.key = keyOf(sbn);
        entity.packageName = sbn.getPackageName();
        entity.postTime = sbn.getPostTime();
        // Before API 19 there are no extras, so only the ticker text is kept as content and title
        // stays null.
        if (Build.VERSION.SDK_INT >= 19 && notification.extras != null) {
            Bundle extras = notification.extras;
            entity.title = toString(extras.getCharSequence(Notification.EXTRA_TITLE));
            entity.content = toString(extras.getCharSequence(Notification.EXTRA_TEXT));
        } else {
            entity.content = toString(notification.tickerText);
        }
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, "notification %s", entity);
        }
        return entity;
    }

    private static String toString(CharSequence text) {
        return text == null ? null : text.toString();
    }

    @SuppressWarnings("deprecation")
    private void cancel(StatusBarNotification sbn) {
        // Cancelling by key is available from API 21; earlier, the package, tag and id identify
        // the notification.
        if (Build.VERSION.SDK_INT >= 21) {
            cancelNotification(sbn.getKey());
        } else {
            cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
        }
    }

    private void cancelByKey(String key) {
        if (Build.VERSION.SDK_INT >= 21) {
            cancelNotification(key);
            return;
        }
        // Below API 21 the key is matched against every active notification and each match is
        // cancelled. Nothing happens while the listener is not connected.
        StatusBarNotification[] active = activeNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                if (keyOf(sbn).equals(key)) {
                    cancel(sbn);
                }
            }
        }
    }
}
