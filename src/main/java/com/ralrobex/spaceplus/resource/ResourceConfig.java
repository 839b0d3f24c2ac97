/*
 * Static holders that the app fills with resource ids; each field reads 0 until it is set.
 */
package com.ralrobex.spaceplus.resource;

/**
 * Resource ids that library parts take from the app.
 */
public class ResourceConfig {

    public static class JunkStrings {
        public static int immediateUseId;
    }
}
