/*
 * Skips null and drops an IOException from close, so callers can close in a finally block without
 * a nested try. A runtime exception from close still propagates.
 */
package com.ralrobex.spaceplus.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams without failing.
 */
public class CloseUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with a stream that won't close
            }
        }
    }
}
