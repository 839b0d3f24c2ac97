/*
 * Drives the notice check through the service that runs it, then reads back what was shown and
 * tracked. setUp puts the app in the background with no running processes, gives a CPU uncooled
 * for four days at a battery temperature of 45, empties the tracker and drains the ad pools. That
 * makes the app-lock dialog and the CPU toast due and keeps the antivirus dialog out. Each start
 * of the app-start check shows at most one due notice: the first a dialog, the second a toast
 * while the dialog stays up.
 */
package com.ralrobex.spaceplus.notify;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.ad.AdTestSupport;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.app.CleanApplication;
import com.ralrobex.spaceplus.cpu.cooling.data.TemperatureStore;
import com.ralrobex.spaceplus.service.SecularService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyCheckManagerTest {

    private final CleanApplication app = (CleanApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the app in the background; the CPU hot and not cooled for four days
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        // Four days back is 4 × 86,400,000 = 345,600,000 ms before now.
        TemperatureStore.setCoolEndTime(System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L);
        TemperatureStore.setBatteryTemperature(45);
        // Cleared so that notices() sees only the hits of the current test.
        app.getTracker().getHits().clear();
        // no ad cached (the start's loads fill the pools), so the antivirus dialog stays out
        AdTestSupport.idle();
        // Drained after idle() so that loads queued at start can't refill the pools once the test
        // begins.
        AdTestSupport.drain(AdKey.values());
    }

    private String dialogText() {
        // The message is the first child of the tips_content group in the latest dialog.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tips_content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    private List<String> notices() {
        List<String> found = new ArrayList<>();
        for (Map<String, String> hit : app.getTracker().getHits()) {
            // Keeps hits whose category starts with Notification and reduces each one to its
            // category plus the type value in its label. For example, a label holding "type":"15"
            // under NotificationDialogEvent gives "NotificationDialogEvent 15".
            if (hit.get("&ec").startsWith("Notification")) {
                found.add(hit.get("&ec") + " " + hit.get("&el").replaceAll(".*\"type\":\"(\\w+)\".*", "$1"));
            }
        }
        return found;
    }

    @Test
    public void theStartCheckShowsOneDueNoticeAtATime() {
        ServiceController<SecularService> service = Robolectric.buildService(SecularService.class,
                new Intent().putExtra("service_check_type", NotifyCheckManager.CHECK_APP_START)).create();
        // The first start of the app-start check shows the app-lock dialog and no toast.
        service.startCommand(0, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Lock your private apps so that others cannot open them.", dialogText());
        assertNull(ShadowToast.getLatestToast());

        // A second start leaves the same dialog showing and adds the CPU toast instead of another
        // dialog.
        service.startCommand(0, 2);
        assertTrue(dialog == ShadowDialog.getLatestDialog());
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("The CPU has not been cooled for 4 days.", ((TextView) toast.getChildAt(0)).getText());
        // One dialog hit and one toast hit, in the order shown.
        assertEquals("[NotificationDialogEvent 15, NotificationToastEvent 6]", notices().toString());
    }

    @Test
    public void theUninstallCheckShowsNoNotice() {
        // With check type 6 nothing is shown and nothing is tracked.
        NotifyCheckManager.onCheckType(6);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(notices().isEmpty());
    }
}
