/*
 * A checked exception with only a message, thrown when a routed module call cannot be answered.
 */
package com.ralrobex.spaceplus.delegate;

/**
 * A module call that could not be answered.
 */
public class DelegateException extends Exception {

    public DelegateException(String message) {
        super(message);
    }
}
