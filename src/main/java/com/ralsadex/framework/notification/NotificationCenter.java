/*
 * A singleton topic bus. subscriber adds a listener to a topic's list once, and unsubscribe
 * removes it. post looks up the topic's list and schedules one task on the main looper, which
 * calls every listener in subscription order.
 */
package com.ralsadex.framework.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process topics: subscribers get each message posted on their topic on the main thread.
 */
public class NotificationCenter {

    private static final NotificationCenter instance = new NotificationCenter();
    private final Map<String, List<TopicSubscriber>> topics = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NotificationCenter defaultCenter() {
        return instance;
    }

    public synchronized void subscriber(String topic, TopicSubscriber subscriber) {
        List<TopicSubscriber> list = topics.get(topic);
        if (list == null) {
            // Copy-on-write lets the main-thread loop iterate while other threads add or remove
            // listeners, without throwing.
            list = new CopyOnWriteArrayList<>();
            topics.put(topic, list);
        }
        // Duplicates are skipped, so a listener subscribed twice still hears each message once.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized void unsubscribe(String topic, TopicSubscriber subscriber) {
        List<TopicSubscriber> list = topics.get(topic);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public void post(final String topic, final Object message) {
        final List<TopicSubscriber> list;
        synchronized (this) {
            list = topics.get(topic);
        }
        if (list == null) {
            return;
        }
        // The live list is handed over, and its iterator is taken only when the task runs, so a
        // listener removed before then is not called.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TopicSubscriber subscriber : list) {
                    subscriber.onEvent(topic, message);
                }
            }
        });
    }
}
