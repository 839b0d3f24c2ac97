/*
 * Calls NativeAdPreloader.preload and checks the request it hands to the SDK. The request must
 * carry the configured AdConfig unit id and exactly this native_info JSON string.
 */
package com.ralrobex.spaceplus.gamebox.nativead;

import com.mobvista.msdk.out.MobVistaSDKFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NativeAdPreloaderTest {

    @Test
    public void preloadAsksForTheGameBoxUnitsTemplate() {
        NativeAdPreloader.preload();
        List<Map<String, Object>> preloads = MobVistaSDKFactory.getMobVistaSDK().getPreloads();
        // The last recorded preload is the one this call added, so earlier entries in the list do
        // not matter.
        Map<String, Object> request = preloads.get(preloads.size() - 1);
        assertEquals(AdConfig.unitId, request.get("unit_id"));
        assertEquals("[{\"id\":3,\"ad_num\":6}]", request.get("native_info"));
    }
}
