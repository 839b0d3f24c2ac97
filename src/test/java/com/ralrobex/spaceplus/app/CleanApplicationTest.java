/*
 * Drives CleanApplication through Robolectric's test application and calls onCreate again to stand
 * for a fresh process start. The tests check what a start does: it sets up the singletons and the
 * SecularService launch, seeds the install time into three stores and restores a saved locale. In
 * the main process it also preloads ads, reports the quick bar and starts the app-lock monitor.
 * They also check which trim levels drop the icon cache. Prefs, singletons and tracker hits
 * written by one onCreate stay visible to the next, so each test seeds what it needs before
 * starting again.
 */
package com.ralrobex.spaceplus.app;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Switch;

import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.ad.AdTestSupport;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.cpu.cooling.data.TemperatureStore;
import com.ralrobex.spaceplus.main.splash.SplashActivity;
import com.ralrobex.spaceplus.notify.manager.NotifyManager;
import com.ralrobex.spaceplus.notify.quick.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.service.SecularService;
import com.ralrobex.spaceplus.util.icon.AppIconLoader;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor.MonitorImpl;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.WindowType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Locale;
import java.util.Map;

import space.network.util.ProcessState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanApplicationTest {

    /**
     * The application Robolectric built for this test; its onCreate has already run once before
     * any test body starts.
     */
    private final CleanApplication app = (CleanApplication) RuntimeEnvironment.getApplication();

    @Test
    public void appStartsAsTheManifestJoinsIt() {
        assertSame(app, CleanApplication.getInstance());
        assertSame(app, SpaceApplication.getContext());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SecularService.class.getName(), started.getComponent().getClassName());
        // The default passed here is 0, so -1 can only come from the start putting the extra in.
        assertEquals(-1, started.getIntExtra("service_check_type", 0));

        // Resolving the launch intent through the package manager also checks that SplashActivity
        // is the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertFalse(splash.isDestroyed());
    }

    @Test
    public void installTimesAreSeededOnceAndNeverOverwritten() {
        // All three stores are read after the automatic first start; a positive value shared by
        // all three shows they were seeded from one timestamp.
        long seeded = NotifyManager.getInstance().getInstallTime();
        assertTrue(seeded > 0);
        assertEquals(seeded, BoostPrefs.getInstance().getInstallTime());
        assertEquals(seeded, TemperatureStore.getInstallTime());

        // One store is overwritten and the app started again: an existing value must be left
        // alone, so 1234 survives and the other two keep the first seed.
        BoostPrefs.getInstance().setInstallTime(1234L);
        app.onCreate();
        assertEquals(1234L, BoostPrefs.getInstance().getInstallTime());
        assertEquals(seeded, NotifyManager.getInstance().getInstallTime());
        assertEquals(seeded, TemperatureStore.getInstallTime());
    }

    @Test
    public void theMainProcessStartLoadsAdsReportsTheQuickBarAndStartsTheLockMonitor() {
        // The current process name equals the package name, which is what ProcessState counts as
        // the main process.
        assertEquals(app.getPackageName(), app.getCurrentProcessName());
        assertTrue(ProcessState.isMainProcess());
        // A ":access" suffix makes it a secondary process; the name is restored right away so the
        // onCreate below takes the main-process path.
        ProcessState.setProcessName(app.getPackageName() + ":access");
        assertFalse(ProcessState.isMainProcess());
        ProcessState.setProcessName(app.getCurrentProcessName());

        ((Switch) Robolectric.buildActivity(QuickNotifyBarActivity.class).setup().get()
                .findViewById(R.id.quick_notify_switch)).setChecked(true);
        // The quick bar is switched on through its own screen and a PIN is set before the restart,
        // so the start has a quick-bar state to report and a lock to monitor.
        PasswordManager.getInstance(app).setPassword(WindowType.PinType, "1234");
        // Ad caches are reset, and the preload count and tracker hits are snapshotted, so every
        // assertion below counts only what this onCreate did.
        AdTestSupport.reset();
        int preloads = MobVistaSDKFactory.getMobVistaSDK().getPreloads().size();
        app.getTracker().getHits().clear();
        app.onCreate();
        // Runs after onCreate so that the ad loads it started are settled before the caches are
        // read.
        AdTestSupport.idle();

        AdManager ads = AdManager.getInstance();
        // Expected cache depth per slot: two each for the main page and public space results, one
        // each for the other two.
        assertEquals(2, ads.getCachedCount(AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1));
        assertEquals(2, ads.getCachedCount(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1));
        assertEquals(1, ads.getCachedCount(AdKey.HAWK_RESULT_AD_KEY_POSITION1));
        assertEquals(1, ads.getCachedCount(AdKey.PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1));
        // Each start adds exactly one preload request to the ad SDK.
        assertEquals(preloads + 1, MobVistaSDKFactory.getMobVistaSDK().getPreloads().size());
        boolean reported = false;
        for (Map<String, String> hit : app.getTracker().getHits()) {
            // All hits are searched rather than the last one, since the start records several; the
            // label is a JSON string matched on its pageName field.
            reported |= "PageEvent".equals(hit.get("&ec")) && hit.get("&el").contains("\"pageName\":\"5021\"");
        }
        assertTrue(reported);
        boolean monitoring = false;
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            // Matched by class-name prefix so that a nested or anonymous receiver class of
            // MonitorImpl also counts.
            monitoring |= receiver.getBroadcastReceiver().getClass().getName().startsWith(MonitorImpl.class.getName());
        }
        assertTrue(monitoring);
    }

    @Test
    public void savedLanguageWinsOverTheDevices() {
        // Written with commit so the "language file" prefs hold the values before onCreate reads
        // them.
        app.getSharedPreferences("language file", Context.MODE_PRIVATE).edit()
                .putString("language", "fr").putString("country", "CA").commit();
        app.onCreate();
        // Both the JVM default and the resources configuration must carry the saved locale;
        // otherwise the device locale would remain in one of them.
        assertEquals(new Locale("fr", "CA"), Locale.getDefault());
        assertEquals(new Locale("fr", "CA"), app.getResources().getConfiguration().locale);
    }

    @Test
    public void onlyBackgroundTrimLevelsClearTheIconCache() {
        AppIconLoader loader = AppIconLoader.getInstance();
        // The loader returns the same instance while the icon is cached, so identity checks below
        // show whether the cache was cleared.
        Drawable icon = loader.getAppIcon(app.getPackageName());
        // TRIM_MEMORY_RUNNING_LOW and TRIM_MEMORY_UI_HIDDEN must keep the cache;
        // TRIM_MEMORY_BACKGROUND must drop it, so the next lookup builds a new Drawable.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertSame(icon, loader.getAppIcon(app.getPackageName()));
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertNotSame(icon, loader.getAppIcon(app.getPackageName()));
    }
}
