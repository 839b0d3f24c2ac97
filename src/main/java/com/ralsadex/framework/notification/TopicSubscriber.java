/*
 * NotificationCenter calls onEvent on the main thread with each posted message.
 */
package com.ralsadex.framework.notification;

/**
 * Receives the messages posted on the topics it subscribed to.
 */
public interface TopicSubscriber {
    void onEvent(String topic, Object message);
}
