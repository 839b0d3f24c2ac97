/*
 * A request carries its slot key, an optional sequence, a priority and the callback that runs it.
 * The dispatcher adds a listener and a queue position when the request is dispatched. Cancelling
 * only sets a flag, which the callback reads through isCancelled.
 */
package com.ralrobex.spaceplus.ad.adver.request;

/**
 * One ad load for a slot, queued in RequestDispatcher by its priority. It stays in flight from
 * its callback's onRequest until its listener hears the outcome or the callback finishes it.
 */
public class Request {

    public enum Priority {
        /**
         * The dispatcher's queue compares these by declaration order, so IMMEDIATE sorts first;
         * reordering the constants changes which requests start first.
         */
        IMMEDIATE, HIGH, LOW
    }

    /**
     * Told the outcome of the load; set by the dispatcher.
     */
    public interface Listener {
        void onSuccess();

        void onFail(int code);
    }

    private final String keyValue;
    private final int sequence;
    private Priority priority = Priority.LOW;
    private RequestCallback callback;
    private Listener listener;
    /**
     * Volatile because cancelAll sets it under the dispatcher's lock, while the callback may read
     * it on another thread.
     */
    private volatile boolean cancelled;
    /** Queue order among requests of the same priority. */
    long order;

    public Request(String keyValue) {
        this(keyValue, 0);
    }

    public Request(String keyValue, int sequence) {
        this.keyValue = keyValue;
        this.sequence = sequence;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
        // Links the callback back to this request so that its finish can name it; a null callback
        // throws here.
        callback.request = this;
    }

    RequestCallback getCallback() {
        return callback;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public int getSequence() {
        return sequence;
    }
}
