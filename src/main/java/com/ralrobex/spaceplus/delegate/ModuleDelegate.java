/*
 * A module answers only the codes it overrides. Every call it leaves alone fails in a way the
 * caller can see: callModule() and getData() throw DelegateException with the class name and code,
 * and invoke() does nothing.
 */
package com.ralrobex.spaceplus.delegate;

import android.content.Context;
import android.os.Bundle;

/**
 * A feature module that answers calls from other parts of the app by code; a module overrides the
 * calls it answers.
 */
public abstract class ModuleDelegate {

    /** Runs the call and returns its result ("result" holds the answer). */
    public Bundle callModule(int code, Bundle args, Context context) throws DelegateException {
        // The simple name is that of the runtime subclass, so the message shows which module
        // lacked the code.
        throw new DelegateException(getClass().getSimpleName() + " has no call " + code);
    }

    /** Reads data of the module ("result" holds the answer). */
    public Bundle getData(int code, Bundle args, Context context) throws DelegateException {
        throw new DelegateException(getClass().getSimpleName() + " has no data " + code);
    }

    /** Starts an action of the module. */
    public void invoke(int code, Bundle args, Object callback, Object... params) {
    }
}
