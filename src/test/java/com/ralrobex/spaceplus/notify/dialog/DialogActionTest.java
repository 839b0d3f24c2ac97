/*
 * Checks each notice dialog action on its own: whether tryShow() shows it, what message it
 * carries, which screen confirming it opens, and how many showings a day it allows. setUp clears
 * the shadow's processes, puts the app in the background, reports 1024 MB of available memory and
 * registers an ad provider whose enabled state follows the antivirusReady field. Each test then
 * sets storage, battery, rotation, processes or memory use, and calls assertHidden() and
 * showAndConfirm(). Storage is faked through StatFs in 4096-byte blocks.
 */
package com.ralrobex.spaceplus.notify.dialog;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.app.CleanApplication;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.ProcessHost;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.notify.config.NotificationAction;
import com.ralrobex.spaceplus.notify.dialog.action.JunkDialogAction;
import com.ralrobex.spaceplus.notify.dialog.action.RamDialogAction;
import com.ralrobex.spaceplus.notify.dialog.antivirus.AntivirusDialog;
import com.ralrobex.spaceplus.notify.dialog.antivirus.AntivirusDialogSettings;
import com.ralrobex.spaceplus.notify.dialog.applock.AppLockDialog;
import com.ralrobex.spaceplus.notify.dialog.applock.AppLockDialogSettings;
import com.ralrobex.spaceplus.notify.dialog.battery.SavedBatteryDialogAction;
import com.ralrobex.spaceplus.notify.dialog.battery.SavedBatteryPrefs;
import com.ralrobex.spaceplus.notify.dialog.boost.BoostDialogSettings;
import com.ralrobex.spaceplus.notify.dialog.boost.BoostTop1Dialog;
import com.ralrobex.spaceplus.notify.dialog.boost.MemoryDialog;
import com.ralrobex.spaceplus.notify.manager.NotifyManager;
import com.ralrobex.spaceplus.provider.AdProvider;
import com.ralrobex.spaceplus.provider.AdProviderRegistry;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeDialogBean;
import com.ralrobex.spaceplus.util.ConfigPreferences;
import com.ralsadex.applock.module.ui.AppLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cleaner.extrasupport.BigFileActivity;
import space.network.stats.NetworkStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessHost.class)
public class DialogActionTest {

    /**
     * 4096-byte blocks per megabyte: 1,048,576 / 4096 = 256.
     */
    private static final int MB_BLOCKS = (1 << 20) / 4096;
    /**
     * One day before the class was loaded. Writing it as a last show time opens a new day for an
     * action.
     */
    private static final long YESTERDAY = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
    private final CleanApplication app = (CleanApplication) RuntimeEnvironment.getApplication();
    /**
     * Read by the provider registered in setUp. It starts false, so the antivirus dialog is hidden
     * until a test sets it.
     */
    private boolean antivirusReady;

    @Before
    public void setUp() {
        ProcessHost.clear();
        setAppInFront(false);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        AdProviderRegistry.setProvider(new AdProvider() {
            @Override
            public boolean isEnabled() {
                return antivirusReady;
            }

            @Override
            public List<AdListener> getListeners() {
                return new ArrayList<>();
            }
        });
    }

    /**
     * The app's only running process is reported with foreground or cached importance, which is
     * what front and back mean to the actions.
     */
    private void setAppInFront(boolean front) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Internal storage of 8 GB with the given free MB, shared storage with sharedFreeMb free. */
    private void setStorage(int internalFreeMb, int sharedFreeMb) {
        // Total size is 8192 MB = 2,097,152 blocks. A free value of 400 MB is 102,400 blocks, so
        // 7792 of 8192 MB are used, about 95%.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8192 * MB_BLOCKS, internalFreeMb * MB_BLOCKS,
                internalFreeMb * MB_BLOCKS);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8192 * MB_BLOCKS,
                sharedFreeMb * MB_BLOCKS, sharedFreeMb * MB_BLOCKS);
    }

    /**
     * Passes only when tryShow() is refused and no new dialog appears.
     */
    private void assertHidden(NotificationAction action) {
        Dialog before = ShadowDialog.getLatestDialog();
        assertFalse(action.tryShow());
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    /** Shows the dialog, checks its message and confirms it; gives the screen it opened. */
    private Intent showAndConfirm(NotificationAction action, String message) {
        assertTrue(action.tryShow());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = (ViewGroup) dialog.findViewById(R.id.tips_content);
        assertEquals(message, ((TextView) content.getChildAt(0)).getText().toString());
        // Confirming must close the dialog before the started screen is read.
        dialog.findViewById(R.id.tips_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Gives the next started activity, so later reads in the same test see any further starts.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void junkDialogShowsTwiceADayWhenStorageIsNearlyFull() {
        // The last scan was two hours ago, which lets the storage rule decide.
        NotifyManager.getInstance().setLastScanTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        // 1024 of 8192 MB free is 87.5% used, and the dialog stays hidden.
        setStorage(1024, 1024);
        assertHidden(JunkDialogAction.getInstance());

        // 400 MB free internally is the 95% in the message. The shared storage is unchanged.
        setStorage(400, 1024);
        assertOpens(BigFileActivity.class, showAndConfirm(JunkDialogAction.getInstance(),
                "Your storage is 95% full. Clean up the files you no longer need."));
        // The second showing today is allowed and the third is refused, so the limit is two a day.
        assertTrue(JunkDialogAction.getInstance().tryShow());
        assertHidden(JunkDialogAction.getInstance());
        // Moving the last showing a day back resets the daily count.
        DialogConfig.getInstance().setLastShowTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        assertTrue(JunkDialogAction.getInstance().tryShow());
    }

    @Test
    public void ramDialogWaitsAnHourAfterTheFirstCheckAndNeedsAGigabyteFree() {
        // With no last scan time set the dialog is hidden, even with 2048 MB of shared storage
        // free.
        setStorage(4096, 2048);
        assertHidden(RamDialogAction.getInstance());
        NotifyManager.getInstance().setLastScanTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        // After the scan, 1000 MB free in shared storage is below the gigabyte the message asks
        // for, so the dialog stays hidden.
        setStorage(4096, 1000);
        assertHidden(RamDialogAction.getInstance());

        // 2048 MB free in shared storage is enough. The internal storage stays at 4096 MB free in
        // every step.
        setStorage(4096, 2048);
        assertOpens(BigFileActivity.class, showAndConfirm(RamDialogAction.getInstance(),
                "Keep more than 1.0GB of space free: clean up the files you no longer need."));
    }

    @Test
    public void antivirusDialogShowsUpToItsDailyLimitWhileItsProviderIsReady() {
        // Hidden while the provider reports not enabled.
        assertHidden(AntivirusDialog.getInstance());

        antivirusReady = true;
        assertOpens(MainActivity.class, showAndConfirm(AntivirusDialog.getInstance(),
                "Your phone may have a privacy risk. Check it now."));
        // With no cloud count set, one showing a day is the limit.
        assertHidden(AntivirusDialog.getInstance());

        // The cloud config raises the daily count to 2. With the last showing set to yesterday,
        // two more showings pass and a third is refused.
        CloudControlNoticeDialogBean cloud = new CloudControlNoticeDialogBean();
        cloud.antivirus = new CloudControlNoticeDialogBean.AntivirusBean();
        cloud.antivirus.antivirusCount = "2";
        ConfigPreferences.getInstance().saveConfig(cloud);
        AntivirusDialogSettings.getInstance().setLastShowTime(YESTERDAY);
        assertTrue(AntivirusDialog.getInstance().tryShow());
        assertTrue(AntivirusDialog.getInstance().tryShow());
        assertHidden(AntivirusDialog.getInstance());
    }

    @Test
    public void appLockDialogShowsOnlyWithTheAppInTheBackgroundAndThePhoneUprightAndOpensTheAppLock() {
        // A foreground app hides the dialog.
        setAppInFront(true);
        assertHidden(AppLockDialog.getInstance());
        setAppInFront(false);
        shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay())
                .setRotation(Surface.ROTATION_270);
        assertHidden(AppLockDialog.getInstance());

        // ROTATION_180 lets it show once the app is in the background.
        shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay())
                .setRotation(Surface.ROTATION_180);
        // With usage-stats access ignored, confirming first opens the app lock screen and then the
        // usage-access settings. The order of the two asserts follows the order of the starts.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertOpens(AppLockActivity.class, showAndConfirm(AppLockDialog.getInstance(),
                "Lock your private apps so that others cannot open them."));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Once a day: refused until the last showing is moved to yesterday.
        assertHidden(AppLockDialog.getInstance());
        AppLockDialogSettings.getInstance().setLastShowTime(YESTERDAY);
        assertTrue(AppLockDialog.getInstance().tryShow());
    }

    @Test
    public void boostDialogsNameTheLargestAppOrTheUsedMemoryAndShareTwoShowingsADay() {
        // With no running processes there is no app to name, so this dialog is hidden.
        assertHidden(BoostTop1Dialog.getInstance());
        // 299L << 20 is 299 MB recorded. The memory dialog stays hidden at that value and shows at
        // 400 MB below.
        NetworkStats.getInstance().record(299L << 20);
        assertHidden(MemoryDialog.getInstance());

        ProcessHost.run("com.small", 2, 40, false);
        // com.big is run with 300 against com.small's 40, and it is the app the message names.
        ProcessHost.run("com.big", 3, 300, false);
        assertOpens(BoostActivity.class, showAndConfirm(BoostTop1Dialog.getInstance(),
                "com.big is using the most memory. Boost to free it."));
        NetworkStats.getInstance().record(400L << 20);
        assertOpens(BoostActivity.class, showAndConfirm(MemoryDialog.getInstance(),
                "Running apps are using 400MB of memory. Boost to free it."));
        // After one showing each, both dialogs are refused, so the two share one daily allowance.
        // Setting the shared last show time to yesterday lets both show again.
        assertHidden(BoostTop1Dialog.getInstance());
        assertHidden(MemoryDialog.getInstance());
        BoostDialogSettings.getInstance().setLastShowTime(YESTERDAY);
        assertTrue(BoostTop1Dialog.getInstance().tryShow());
        assertTrue(MemoryDialog.getInstance().tryShow());
    }

    @Test
    public void savedBatteryDialogShowsTwiceADayFromThirtyPercent() {
        // Sent as a sticky broadcast so that the battery state stays available whenever the action
        // reads it. A level of 31 of 100 keeps the dialog hidden.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 31).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertHidden(SavedBatteryDialogAction.getInstance());

        // At 30 of 100 the dialog shows, and the message reports 30%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertOpens(BoostActivity.class, showAndConfirm(SavedBatteryDialogAction.getInstance(),
                "The battery is at 30%. Close background apps to save power."));
        // The second showing today is allowed and the third is refused.
        assertTrue(SavedBatteryDialogAction.getInstance().tryShow());
        assertHidden(SavedBatteryDialogAction.getInstance());
        // A new day allows two more showings.
        SavedBatteryPrefs.getInstance().setLastShowTime(YESTERDAY);
        assertTrue(SavedBatteryDialogAction.getInstance().tryShow());
        assertTrue(SavedBatteryDialogAction.getInstance().tryShow());
    }
}
