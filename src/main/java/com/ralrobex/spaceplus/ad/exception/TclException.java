/*
 * A checked exception that holds only a message, so callers must declare or catch it.
 */
package com.ralrobex.spaceplus.ad.exception;

/**
 * A message from the other side of the ad channel that this side cannot act on.
 */
public class TclException extends Exception {
    public TclException(String message) {
        super(message);
    }
}
