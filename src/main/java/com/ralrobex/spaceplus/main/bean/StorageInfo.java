/*
 * Two public fields with no checks; both start at zero.
 */
package com.ralrobex.spaceplus.main.bean;

/**
 * Size and free space of a storage, in bytes.
 */
public class StorageInfo {

    public long total;
    public long free;
}
