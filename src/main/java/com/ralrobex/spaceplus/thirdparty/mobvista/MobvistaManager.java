/*
 * Stand-in use of the Mobvista ad SDK (an ad service, see stubs/com/mobvista): the result page's
 * ad icon hands the SDK a request for its app wall; the stub keeps it and shows nothing.
 */
package com.ralrobex.spaceplus.thirdparty.mobvista;

import android.app.Activity;

import com.mobvista.msdk.out.MobVistaSDKFactory;

import java.util.HashMap;
import java.util.Map;

public class MobvistaManager {

    /**
     * Created eagerly with the class, so getInstance always returns this one object.
     */
    private static final MobvistaManager instance = new MobvistaManager();

    public static MobvistaManager getInstance() {
        return instance;
    }

    /** Opens the app wall over the activity. */
    public void init(Activity activity) {
        // The request is a plain map: layout_type selects the app wall, and "activity" carries
        // only the class name as a String, so the request keeps no reference to the activity.
        Map<String, Object> request = new HashMap<>();
        request.put("layout_type", "appwall");
        request.put("activity", activity.getClass().getName());
        MobVistaSDKFactory.getMobVistaSDK().preload(request);
    }
}
