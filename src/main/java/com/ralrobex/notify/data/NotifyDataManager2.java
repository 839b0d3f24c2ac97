/*
 * A lazily created singleton that relays each posted entity straight to the single registered
 * listener. Setting a new listener replaces the old one, and setting null unregisters it.
 */
package com.ralrobex.notify.data;

import com.ralrobex.notify.data.model.NotifyEntity;

/**
 * Hands the notifications meant for the lock screen to its one listener; nothing is kept.
 */
public class NotifyDataManager2 {

    public interface NotifyDataListener {
        void onNotify(NotifyEntity entity);
    }

    private static NotifyDataManager2 instance;

    private NotifyDataListener listener;

    public static synchronized NotifyDataManager2 getInstance() {
        if (instance == null) {
            instance = new NotifyDataManager2();
        }
        return instance;
    }

    public synchronized void setListener(NotifyDataListener listener) {
        this.listener = listener;
    }

    public void post(NotifyEntity entity) {
        NotifyDataListener l;
        synchronized (this) {
            // The listener is read under the lock but called outside it, so a slow callback does
            // not block setListener on other threads.
            l = listener;
        }
        if (l != null) {
            l.onNotify(entity);
        }
    }
}
