package com.ralrobex.spaceplus.base.exception;

/**
 * Handles exceptions thrown inside background tasks.
 */
public class TaskExceptionHandler {
}
