/*
 * Drives RequestDispatcher with requests whose callbacks only record that they started and then
 * wait. That lets the test finish each request by hand through its listener and watch the order in
 * which queued requests start. Every request is kept in requests, so tearDown can end them all and
 * leave the shared dispatcher with nothing running.
 */
package com.ralrobex.spaceplus.ad.adver.request;

import com.ralrobex.spaceplus.ad.AdTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {
    private final RequestDispatcher dispatcher = RequestDispatcher.getInstance();
    /**
     * Names are added in the order the dispatcher calls onRequest; a cancelled request appears as
     * "name cancelled".
     */
    private final List<String> started = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();

    @Before
    public void setUp() {
        AdTestSupport.reset();
    }

    @After
    public void tearDown() {
        // The dispatcher singleton outlives the test, so every request is completed here to keep
        // it from holding running requests into the next test.
        for (Request request : requests) {
            request.getListener().onSuccess();
        }
    }

    /** A request that records its start (and whether it came cancelled) and then waits. */
    private Request request(final String name, Request.Priority priority) {
        final Request request = new Request(name);
        request.setPriority(priority);
        request.setCallback(new RequestCallback() {
            @Override
            public void onRequest() {
                // A request that reaches its turn already cancelled ends itself with finish(-1),
                // and that lets the next queued request start.
                if (request.isCancelled()) {
                    started.add(name + " cancelled");
                    finish(-1);
                } else {
                    started.add(name);
                }
            }
        });
        requests.add(request);
        dispatcher.dispatch(request);
        return request;
    }

    @Test
    public void requestsStartByPriorityWithinTheRunningLimit() {
        Request a = request("a", Request.Priority.LOW);
        Request b = request("b", Request.Priority.LOW);
        request("c", Request.Priority.LOW);
        request("d", Request.Priority.HIGH);
        Request e = request("e", Request.Priority.IMMEDIATE);
        // a and b fill a running limit of two, so c and d wait, while IMMEDIATE e starts at once
        // regardless. When a fails and b succeeds, one place is free besides e's, and HIGH d
        // starts ahead of the earlier LOW c. c starts only after e ends.
        assertEquals("[a, b, e]", started.toString());

        a.getListener().onFail(3);
        b.getListener().onSuccess();
        assertEquals("[a, b, e, d]", started.toString());
        e.getListener().onSuccess();
        assertEquals("[a, b, e, d, c]", started.toString());
    }

    @Test
    public void cancelledRequestsEndWhenTheirTurnComes() {
        Request a = request("a", Request.Priority.LOW);
        request("b", Request.Priority.LOW);
        request("c", Request.Priority.LOW);
        // cancelAll marks c as cancelled but does not stop the running b. d is dispatched after
        // the cancel and is not affected by it.
        dispatcher.cancelAll();
        request("d", Request.Priority.LOW);

        // When a ends, c takes the free place, sees it was cancelled and finishes at once. That
        // frees the place for d, giving "[a, b, c cancelled, d]".
        a.getListener().onSuccess();
        assertEquals("[a, b, c cancelled, d]", started.toString());
    }
}
