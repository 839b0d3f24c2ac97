package com.ralrobex.spaceplus.junk.engine.task;

/**
 * A junk scan task, registered for result reports.
 */
public class SdCardCacheScanTask {
}
