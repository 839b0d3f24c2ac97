/*
 * Base class for the code that performs one request; the dispatcher calls onRequest when the
 * request's turn comes.
 */
package com.ralrobex.spaceplus.ad.adver.request;

/**
 * Runs a request when the dispatcher starts it.
 */
public abstract class RequestCallback {
    /**
     * Set by Request.setCallback. While it is null, finish names no running request and the
     * dispatcher ignores it.
     */
    Request request;

    /**
     * Starts the load; its end comes through the request's listener or finish.
     */
    public abstract void onRequest();

    /**
     * Ends the request without a load: -1 when it was cancelled, 1000 without network.
     */
    public void finish(int code) {
        RequestDispatcher.getInstance().finish(request, code);
    }
}
