/*
 * Runs the four config tasks, for gray config, cloud control, the family app list and the white
 * list, against local HTTP servers and checks what each saves. serve() starts the stub server on a
 * free port with its data files, and serveNothing() starts a server whose handler has an empty
 * config directory. Both write the chosen port into the app's base URL before any task runs.
 * Events posted on the default EventBus are collected in order by onEvent while the test is
 * registered. tearDown unregisters and stops whichever servers are still running.
 */
package com.ralrobex.spaceplus.service.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.ad.report.AdScheduleEvent;
import com.ralrobex.spaceplus.app.CleanApplication;
import com.ralrobex.spaceplus.base.config.ServerConfig;
import com.ralrobex.spaceplus.base.store.ConfigStore;
import com.ralrobex.spaceplus.base.store.HawkFamilyStore;
import com.ralrobex.spaceplus.screenlock.GrayConfigFetchedEvent;
import com.ralrobex.spaceplus.service.DataProviderService;
import com.ralrobex.spaceplus.setting.control.bean.AdConfigBean;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlResponseBean;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlScreenLockBean;
import com.ralrobex.spaceplus.setting.control.bean.HawkFamilyBean;
import com.ralrobex.spaceplus.util.ConfigPreferences;
import com.ralrobex.spaceplus.whitelist.WhiteListStore;
import com.sun.net.httpserver.HttpServer;
import com.zalvilor.android.browser.Browser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import stubserver.ConfigHandler;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigTasksTest {

    /**
     * A relative path, resolved against the working directory the tests run in. The served JSON is
     * compared against these files.
     */
    private static final File DATA = new File("stubs/stubserver/data");
    private final CleanApplication app = (CleanApplication) RuntimeEnvironment.getApplication();
    /**
     * Holds every event received while registered, in arrival order.
     */
    private final List<Object> events = new ArrayList<>();
    private StubServer stub;
    private HttpServer bare;

    /**
     * Subscribing to Object receives every event type posted on the default bus.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Tests set a server field to null once they stop it themselves, so tearDown stops each
        // server at most once.
        if (stub != null) {
            stub.stop();
        }
        if (bare != null) {
            bare.stop(0);
        }
    }

    private void pointAt(int port) {
        // commit() writes synchronously, so the tasks read the new base URL on their first
        // request.
        app.getSharedPreferences(ServerConfig.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerConfig.KEY_BASE_URL, "http://localhost:" + port + "/").commit();
    }

    /** Starts the stub server on a free localhost port and points the app's base URL at it. */
    private void serve() throws Exception {
        // Port 0 picks a free port, and getPort() reports the one actually bound.
        stub = new StubServer(0);
        stub.start();
        pointAt(stub.getPort());
    }

    /** A config server that has no configs. */
    private void serveNothing() throws Exception {
        // An empty temporary directory means every config path is answered without any stored
        // config.
        ConfigHandler handler = new ConfigHandler(Files.createTempDirectory("configs").toFile());
        // Binds to loopback on a free port, with one context per path the handler serves.
        bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (String path : handler.paths()) {
            bare.createContext("/" + path, handler);
        }
        bare.start();
        pointAt(bare.getAddress().getPort());
    }

    private int browserIntentState() {
        // Reads the enabled state of the browser intent alias, which the gray config switches on.
        return app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app.getPackageName(), Browser.INTENT_ALIAS));
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), "UTF-8");
    }

    @Test
    public void grayConfigTurnsTheServedSwitchesOnAndTheBrowserIntents() throws Exception {
        serve();
        EventBus.getDefault().register(this);
        new GrayConfigTask().run();

        JSONObject served = new JSONObject(read("grayConfig.json"));
        JSONObject saved = new JSONObject(ConfigStore.getInstance(app).getGrayConfig());
        // Both sides are reparsed so the comparison ignores formatting and key order differences
        // in the raw strings.
        assertEquals(served.toString(), saved.toString());
        assertTrue(FeatureSwitch.isEnabled(app, "privacy_browser"));
        assertFalse(FeatureSwitch.isEnabled(app, "facebook_ad_click"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, browserIntentState());
        // The gray config task posts GrayConfigFetchedEvent first.
        assertTrue(events.get(0) instanceof GrayConfigFetchedEvent);
    }

    @Test
    public void cloudControlSavesEachServedSectionUnderItsType() throws Exception {
        serve();
        EventBus.getDefault().register(this);
        new CloudControlTask().run();

        ConfigPreferences prefs = ConfigPreferences.getInstance();
        assertEquals(1, prefs.getScreenLockConfig().mSwitch.chargingMenu);
        assertEquals(1, prefs.getCloudControlDisplayBean().cpuControl.cpushortcut);
        assertTrue(prefs.getSettingConfig().bigFile.isOpen());
        assertEquals(1, prefs.getConfig(AdConfigBean.AdvertiseDataBean.AdvertiseBean.class).common.interstitialBoost);
        assertNotNull(prefs.getConfig(CloudControlResponseBean.Wording.class));
        SharedPreferences raw = app.getSharedPreferences("cloud_control", Context.MODE_PRIVATE);
        // The "mob_ad" entry keeps the served mobAd section unchanged.
        assertEquals(new JSONObject(read("appConfig.json")).getJSONObject("mobAd").toString(),
                new JSONObject(raw.getString("mob_ad", null)).toString());
        // The task records a fetch timestamp along with the sections.
        assertTrue(raw.getLong("last_config_time", 0) > 0);
        assertTrue(events.get(0) instanceof AdScheduleEvent);
    }

    @Test
    public void familyAppsAndWhiteListAreKeptAsServed() throws Exception {
        serve();
        new HawkFamilyTask().run();
        new WhiteListTask().run();

        HawkFamilyBean family = HawkFamilyStore.getInstance().get();
        assertEquals("com.example.family", family.getData().get(0).packageName);
        assertEquals(new HashSet<>(Arrays.asList("com.android.phone", "com.android.systemui", "com.google.android.gms")),
                WhiteListStore.getInstance(app).get());
    }

    @Test
    public void dataProviderServiceRunsTheTaskOfTheAction() throws Exception {
        serve();
        // Only the white-list action is sent, so the store checks below require that the service
        // run just that action's task. The loop waits up to 5 s for the background run.
        Intent intent = new Intent(app, DataProviderService.class).setAction(DataProviderService.ACTION_WHITE_LIST);
        Robolectric.buildService(DataProviderService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 100 && WhiteListStore.getInstance(app).get().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(3, WhiteListStore.getInstance(app).get().size());
        assertNull(HawkFamilyStore.getInstance().get());
        assertNull(ConfigStore.getInstance(app).getGrayConfig());
    }

    @Test
    public void onlyCodeZeroSavesAndAFailedRequestKeepsTheOldConfig() throws Exception {
        // First round: the server answers with no configs, and nothing may be saved by any task.
        serveNothing();
        Runnable[] tasks = {new GrayConfigTask(), new CloudControlTask(), new HawkFamilyTask(), new WhiteListTask()};
        for (Runnable task : tasks) {
            task.run();
        }
        assertNull(ConfigStore.getInstance(app).getGrayConfig());
        assertTrue(app.getSharedPreferences("cloud_control", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(HawkFamilyStore.getInstance().get());
        assertTrue(WhiteListStore.getInstance(app).get().isEmpty());

        bare.stop(0);
        // Nulling the field keeps tearDown from stopping this server a second time.
        bare = null;
        serve();
        for (Runnable task : tasks) {
            task.run();
        }
        // Second round against the stub server saves configs. The values captured here are what
        // the failing round must leave untouched.
        String gray = ConfigStore.getInstance(app).getGrayConfig();
        String lockscreen = app.getSharedPreferences("cloud_control", Context.MODE_PRIVATE)
                .getString(CloudControlScreenLockBean.class.getName(), null);
        stub.stop();
        stub = null;
        // Registering only now means the events checked at the end come from the third round
        // alone, where every request fails.
        EventBus.getDefault().register(this);
        for (Runnable task : tasks) {
            task.run();
        }
        assertEquals(gray, ConfigStore.getInstance(app).getGrayConfig());
        assertEquals(lockscreen, app.getSharedPreferences("cloud_control", Context.MODE_PRIVATE)
                .getString(CloudControlScreenLockBean.class.getName(), null));
        assertEquals(1, HawkFamilyStore.getInstance().get().getData().size());
        assertEquals(3, WhiteListStore.getInstance(app).get().size());
        // The feature switch and the browser alias stay as the successful round set them.
        assertTrue(FeatureSwitch.isEnabled(app, "privacy_browser"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, browserIntentState());
        // Exactly two events are posted during the round with no server.
        assertEquals(2, events.size());
    }
}
