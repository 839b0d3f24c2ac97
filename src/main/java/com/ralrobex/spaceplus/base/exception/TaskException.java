/*
 * Holds one static handler that starts as a plain TaskExceptionHandler and is replaced by
 * setHandler.
 */
package com.ralrobex.spaceplus.base.exception;

/**
 * Where exceptions of background tasks go.
 */
public class TaskException {

    private static TaskExceptionHandler handler = new TaskExceptionHandler();

    public static void setHandler(TaskExceptionHandler exceptionHandler) {
        handler = exceptionHandler;
    }
}
