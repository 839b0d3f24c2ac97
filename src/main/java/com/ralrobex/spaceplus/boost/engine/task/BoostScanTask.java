package com.ralrobex.spaceplus.boost.engine.task;

/**
 * The boost scan task, registered for result reports.
 */
public class BoostScanTask {
}
