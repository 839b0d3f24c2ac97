/*
 * Builds an intent that names SecularService by class in the given context's package, with no
 * action or extras. Callers add those before binding or starting.
 */
package common.service.intent;

import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.service.SecularService;

/**
 * The explicit intent of SecularService. Bound without an action it serves the app usage monitor
 * (IUsedMoniterService); started with extras it runs the check they name.
 */
public class ServiceIntentFactory {

    public static Intent create(Context context) {
        return new Intent(context, SecularService.class);
    }
}
