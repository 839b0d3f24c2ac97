/*
 * Requests enter a priority queue, move to the running list when started, and leave it when their
 * listener or callback reports an end, which starts the next ones. The queue and the running list
 * are guarded by the dispatcher's lock, while callbacks run outside it.
 */
package com.ralrobex.spaceplus.ad.adver.request;

import com.ralrobex.spaceplus.ad.adver.ad.AdLogTags;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Queues ad requests by priority (IMMEDIATE, then HIGH, then LOW; first come first within one) and
 * starts them. At most MAX_RUNNING background requests are in flight at a time; an IMMEDIATE one
 * starts at once.
 */
public class RequestDispatcher {
    static final int MAX_RUNNING = 2;

    private static final RequestDispatcher instance = new RequestDispatcher();

    /**
     * Ties on priority fall back to order, so requests of one priority start in dispatch order.
     * The initial capacity of 11 only sizes the queue.
     */
    private final PriorityQueue<Request> pending = new PriorityQueue<>(11, new Comparator<Request>() {
        @Override
        public int compare(Request a, Request b) {
            int c = a.getPriority().compareTo(b.getPriority());
            return c != 0 ? c : Long.compare(a.order, b.order);
        }
    });
    private final List<Request> running = new ArrayList<>();
    private long counter;

    public static RequestDispatcher getInstance() {
        return instance;
    }

    public void dispatch(final Request request) {
        // The listener is set before the request is queued, so it is in place by the time the
        // callback can run.
        request.setListener(new Request.Listener() {
            @Override
            public void onSuccess() {
                finish(request, 0);
            }

            @Override
            public void onFail(int code) {
                finish(request, code);
            }
        });
        synchronized (this) {
            // Example: LOW dispatched as 0, HIGH as 1 and IMMEDIATE as 2 start in the order
            // IMMEDIATE, HIGH, LOW.
            request.order = counter++;
            pending.add(request);
        }
        startNext();
    }

    /**
     * Queued requests are marked cancelled; each ends with -1 when its turn comes. Requests in
     * flight run to their end.
     */
    public synchronized void cancelAll() {
        for (Request request : pending) {
            request.cancel();
        }
    }

    void finish(Request request, int code) {
        synchronized (this) {
            // A request that ends twice, or never started, is not in running, so only its first
            // end frees a slot and starts the next request.
            if (!running.remove(request)) {
                return;
            }
        }
        if (DebugUtils.isDebug()) {
            NLog.i(AdLogTags.TAG, "request end key=%s code=%s", request.getKeyValue(), code);
        }
        startNext();
    }

    private void startNext() {
        Request next;
        while ((next = takeNext()) != null) {
            // onRequest runs outside the lock, so a callback may call finish at once. That
            // re-enters startNext, and this loop then finds the queue empty or full.
            next.getCallback().onRequest();
        }
    }

    private synchronized Request takeNext() {
        Request head = pending.peek();
        // With two requests running, a HIGH head waits, but an IMMEDIATE head starts anyway, so
        // running can grow past MAX_RUNNING. A waiting head also holds back every request behind
        // it.
        if (head == null || (running.size() >= MAX_RUNNING && head.getPriority() != Request.Priority.IMMEDIATE)) {
            return null;
        }
        pending.poll();
        running.add(head);
        return head;
    }
}
