/*
 * Wraps the app list of one clean; CleanExecutor skips a request whose list is null, and the
 * unticked entries within a list.
 */
package com.ralrobex.spaceplus.boost.engine.process;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.List;

/**
 * The apps handed to one clean; the ticked ones are cleaned.
 */
public class CleanRequest {

    public List<ProcessModel> processes;
}
