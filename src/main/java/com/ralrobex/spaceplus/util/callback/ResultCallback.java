package com.ralrobex.spaceplus.util.callback;

/**
 * What a result page hands its cards to report back to it.
 */
public interface ResultCallback {
}
