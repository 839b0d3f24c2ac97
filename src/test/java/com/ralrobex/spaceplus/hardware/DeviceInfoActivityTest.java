/*
 * Builds DeviceInfoActivity and checks that its text holds the running environment's own model,
 * processor core count and API level. It compares against live values rather than fixed strings,
 * so it passes on whatever the runtime reports.
 */
package com.ralrobex.spaceplus.hardware;

import android.os.Build;
import android.widget.TextView;

import com.ralrobex.spaceplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void showsTheDevicesOwnFigures() {
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.device_info_text)).getText().toString();
        // The full text is the failure message, so a miss shows what was actually printed.
        assertTrue(text, text.contains(Build.MODEL));
        assertTrue(text, text.contains("Processor cores: " + Runtime.getRuntime().availableProcessors()));
        assertTrue(text, text.contains("API " + Build.VERSION.SDK_INT));
    }
}
