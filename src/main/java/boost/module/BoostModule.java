/*
 * Answers one call code for other modules. Code 14 builds a BoostEngine with the default config,
 * scans, and returns the size of the process list under "result". Every other code goes to
 * ModuleDelegate's own handling.
 */
package boost.module;

import android.content.Context;
import android.os.Bundle;

import com.ralrobex.spaceplus.boost.engine.scan.BoostEngine;
import com.ralrobex.spaceplus.boost.engine.scan.BoostEngineConfig;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The Boost module as other parts reach it through DelegateProvider. Call 14 answers, in
 * "result", how many running apps the boost would list now (it scans on the calling thread).
 */
public class BoostModule extends ModuleDelegate {

    public static final int CALL_RUNNING_APP_COUNT = 14;

    @Override
    public Bundle callModule(int code, Bundle args, Context context) throws DelegateException {
        if (code != CALL_RUNNING_APP_COUNT) {
            return super.callModule(code, args, context);
        }
        int count = new BoostEngine(context, BoostEngineConfig.getDefault()).scan().getProcessList().size();
        Bundle result = new Bundle();
        // The count is stored as a decimal string rather than an int, so a count of 3 comes back
        // as "3".
        result.putString("result", String.valueOf(count));
        return result;
    }
}
