/*
 * Asks the MobVista SDK to preload native ads for the unit in AdConfig, passing a map that holds
 * one template, a layout type and the unit id.
 */
package com.ralrobex.spaceplus.gamebox.nativead;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdPreloader {
    /**
     * Gets the SDK instance from the factory on every call, and no listener is passed, so the
     * preload result is not observed here.
     */
    public static void preload() {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        List<NativeListener.Template> templates = new ArrayList<>();
        templates.add(new NativeListener.Template(3, 6));
        Map<String, Object> preloadMap = new HashMap<>();
        preloadMap.put("layout_type", 0);
        // MvNativeHandler turns the template list into a string before it goes into the map.
        preloadMap.put("native_info", MvNativeHandler.getTemplateString(templates));
        preloadMap.put("unit_id", AdConfig.unitId);
        sdk.preload(preloadMap);
    }
}
