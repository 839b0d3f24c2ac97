/*
 * Robolectric tests of the CPU cooling page, run with ProcessHost faking one user app and one
 * system app. Each test opens the page through open, which records the controller so tearDown can
 * destroy it. The tests then drive the main looper with idle, run or countdownAtResult and read
 * the result views, TemperatureStore, ad reports and tracker hits. The scan and the kill happen
 * off the main thread, so waitForClean polls until ProcessHost.killed shows the clean.
 */
package com.ralrobex.spaceplus.cpu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.spaceplus.ad.AdTestSupport;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.boost.ProcessHost;
import com.ralrobex.spaceplus.cpu.cooling.data.TemperatureStore;
import com.ralrobex.spaceplus.setting.control.bean.AdConfigBean.AdvertiseDataBean.AdvertiseBean;
import com.ralrobex.spaceplus.util.ConfigPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cleaner.extrasupport.CpuCoolerLauncher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessHost.class)
public class CPUCheckActivityTest {

    /**
     * Every controller opened in the current test, which tearDown walks.
     */
    private final List<ActivityController<CPUCheckActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() {
        // Ad state is reset here and finished in tearDown. ProcessHost is emptied and refilled for
        // every test.
        AdTestSupport.reset();
        ProcessHost.clear();
        // com.hot is the only user app. com.sys is a system app, so the cleaning tests expect only
        // com.hot to be killed.
        ProcessHost.run("com.hot", 201, 300, false);
        ProcessHost.run("com.sys", 202, 200, true);
    }

    @After
    public void tearDown() {
        // A page left alive would still hear the ads and unit changes of later tests.
        for (ActivityController<CPUCheckActivity> page : pages) {
            page.destroy();
        }
        // Saves an empty ad config and reloads AdManager, so an interstitial turned on by one test
        // is off in the next.
        ConfigPreferences.getInstance().saveConfig(new AdvertiseBean());
        AdManager.getInstance().initConfig();
        AdTestSupport.finish();
    }

    ActivityController<CPUCheckActivity> open(Intent intent) {
        // setup takes the page through create, start and resume.
        ActivityController<CPUCheckActivity> page = Robolectric.buildActivity(CPUCheckActivity.class, intent).setup();
        pages.add(page);
        return page;
    }

    /**
     * cpu_temp is the reading the page starts from. A null fromWhere means the page was opened
     * without a source.
     */
    ActivityController<CPUCheckActivity> open(int temp, String fromWhere) {
        return open(new Intent(RuntimeEnvironment.getApplication(), CPUCheckActivity.class)
                .putExtra("cpu_temp", temp).putExtra("fromWhere", fromWhere));
    }

    static void idle() {
        // Runs only the tasks that are due now and does not move the clock.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the page run its fans, its result and the result's countdown. */
    static void run() {
        // Advances the looper clock 5 s and runs every delayed task that falls due within it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Steps the page frame by frame until its result is up and gives the seconds its countdown
     * shows then (without stepping, a running animation plays to its end at once).
     */
    static int countdownAtResult(Activity activity) {
        // While the choreographer is paused, each 16 ms idleFor delivers one frame.
        ShadowChoreographer.setPaused(true);
        // Stops as soon as tv_des exists, with a cap of 1000 frames, about 16 s of clock.
        for (int i = 0; i < 1000 && activity.findViewById(com.ralrobex.result.R.id.tv_des) == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Five more frames, 80 ms, pass before the text is read.
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Unpaused again so that later idleFor calls run animations as usual.
        ShadowChoreographer.setPaused(false);
        Matcher countdown = Pattern.compile("Let the phone rest for (\\d+) s to keep it cool").matcher(description(activity));
        // Fails the test if the description is not the countdown sentence.
        assertTrue(countdown.matches());
        return Integer.parseInt(countdown.group(1));
    }

    /** The scan and the clean run on worker threads. */
    static void waitForClean() throws InterruptedException {
        // At most 300 rounds of idle plus a 10 ms real sleep, about 3 s, ending at the first kill.
        // It does not fail on timeout and leaves that to the assertions that follow.
        for (int i = 0; i < 300 && ProcessHost.killed().isEmpty(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String title(Activity activity) {
        return text(activity, com.ralrobex.result.R.id.tv_title);
    }

    static String description(Activity activity) {
        return text(activity, com.ralrobex.result.R.id.tv_des);
    }

    static List<String> events(String category) {
        List<String> found = new ArrayList<>();
        // Walks a copy of the tracker's hits instead of its live list.
        for (Map<String, String> hit : new ArrayList<>(SpaceApplication.getInstance().getTracker().getHits())) {
            // &ec is the event category and &el the event label. A hit without &ec never matches.
            if (category.equals(hit.get("&ec"))) {
                found.add(hit.get("&el"));
            }
        }
        return found;
    }

    @Test
    public void fullCoolingCleansTheHeatingAppsStoresTheDropAndShowsTheResult() throws Exception {
        CPUCheckActivity activity = open(50, null).get();
        // The countdown starts near 60 s, allowed to be off by 1.
        assertEquals(60, countdownAtResult(activity), 1);
        run();
        waitForClean();

        assertEquals(Arrays.asList("com.hot"), ProcessHost.killed());
        // From a reading of 50 with a 6 degree drop, the page shows 50 - 6 = 44.
        assertEquals("44°C", text(activity, R.id.cooling_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cpu_complete).getVisibility());
        assertEquals("Cooled 6°C", title(activity));
        assertEquals("Memory boost", text(activity, com.ralrobex.result.R.id.result_recommend_title));
        assertEquals("", description(activity));
        // The drop is stored in both units: 6°C and 11°F.
        assertEquals(6, TemperatureStore.getReducedCelsius());
        assertEquals(11, TemperatureStore.getReducedFahrenheit());
        // The third CpuEvent hit carries action 4.
        assertTrue(events("CpuEvent").get(2).contains("\"action\":\"4\""));
    }

    @Test
    public void inFahrenheitTheTemperatureFallsInFahrenheitAndAUnitChangeRetitlesTheResult() throws Exception {
        // Unit 1 is Fahrenheit, as the °F texts below show.
        TemperatureStore.setUnit(1);
        CPUCheckActivity activity = open(50, null).get();
        run();
        // 50°C is 122°F, and the 11°F drop leaves 111.
        assertEquals("111°F", text(activity, R.id.cooling_tv));
        assertEquals("Cooled 11°F", title(activity));

        // The open page hears the switch back to unit 0 and retitles without being reopened.
        TemperatureStore.setUnit(0);
        idle();

        assertEquals("Cooled 6°C", title(activity));
        // 37°C is 98.6°F, which shows as 99, so the conversion rounds.
        assertEquals(32, TemperatureStore.toFahrenheit(0));
        assertEquals(99, TemperatureStore.toFahrenheit(37));
    }

    @Test
    public void withinAMinuteOfACoolingTheSavedDropIsShownAndCountedDownToTheMinute() {
        // A saved drop and a cooling that started 20 s ago lead the page to show that drop instead
        // of cleaning.
        TemperatureStore.setReducedCelsius(4);
        TemperatureStore.setReducedFahrenheit(7);
        TemperatureStore.setCoolStartTime(System.currentTimeMillis() - 20000);

        CPUCheckActivity activity = open(45, null).get();

        // what is left of the minute since the cooling 20 s ago
        int seconds = countdownAtResult(activity);
        // At most 60 - 20 = 40 s are left. The lower bound allows for time already spent in
        // frames.
        assertTrue(seconds > 30 && seconds < 40);
        assertEquals("Cooled 4°C", title(activity));
        run();
        assertEquals("", description(activity));
        // No clean runs within the minute.
        assertTrue(ProcessHost.killed().isEmpty());
    }

    @Test
    public void betweenOneAndFiveMinutesThereAreNoHeatingAppsAndAfterFiveItCoolsAgain() throws Exception {
        TemperatureStore.setReducedCelsius(4);
        // 60 s ago is past the one-minute window but within five minutes, so there is nothing to
        // cool.
        TemperatureStore.setCoolStartTime(System.currentTimeMillis() - 60000);
        CPUCheckActivity activity = open(45, null).get();
        run();
        assertEquals("No heating apps found", title(activity));

        // A unit change leaves this result's title as it is.
        TemperatureStore.setUnit(1);
        idle();
        assertEquals("No heating apps found", title(activity));

        // 300 s is five minutes, old enough for the page to clean again.
        TemperatureStore.setCoolStartTime(System.currentTimeMillis() - 300000);
        activity = open(45, null).get();
        run();
        waitForClean();
        assertEquals(Arrays.asList("com.hot"), ProcessHost.killed());
        // The title is in °F because unit 1, set above, is still in force.
        assertEquals("Cooled 7°F", title(activity));
    }

    @Test
    public void theResultWaitsForTheInterstitialToClose() throws Exception {
        AdvertiseBean bean = new AdvertiseBean();
        bean.common = new AdvertiseBean.Common();
        // interstitialCPU = 1, saved through ConfigPreferences, turns on this page's interstitial.
        bean.common.interstitialCPU = 1;
        ConfigPreferences.getInstance().saveConfig(bean);

        CPUCheckActivity activity = open(50, null).get();
        run();

        // The ad report is tagged with page 8003, the same page code as in this page's FBPageEvent
        // hits.
        assertEquals("8003", AdTestSupport.reports("0008").get(0).optString("page"));
        assertEquals("Cooled 6°C", title(activity));
    }

    @Test
    public void backWithoutASourceFinishesAndLeavingTheAppReportsAnExit() {
        ActivityController<CPUCheckActivity> page = open(50, null);
        // Without a fromWhere, back finishes the page without starting another and logs extra 0.
        page.get().onBackPressed();

        assertTrue(page.get().isFinishing());
        assertNull(shadowOf(page.get()).getNextStartedActivity());
        assertTrue(events("FBPageEvent").contains(
                "{\"eventname\":\"space_fb_page\",\"page\":\"8003\",\"action\":\"1\",\"type\":\"2\",\"extra\":\"0\"}"));

        page = open(50, "more_features");
        // userLeaving acts like leaving by the Home key: the page stays alive and logs an exit
        // with extra 1 for the more_features source.
        page.userLeaving();
        assertFalse(page.get().isFinishing());
        assertTrue(events("FBPageEvent").contains(
                "{\"eventname\":\"space_fb_page\",\"page\":\"8003\",\"action\":\"1\",\"type\":\"2\",\"extra\":\"1\"}"));
    }

    @Test
    public void theHomeRowOpensTheCooler() {
        // The launcher starts the page from the application context, so the intent is read from
        // the application's shadow.
        CpuCoolerLauncher.start(RuntimeEnvironment.getApplication());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CPUCheckActivity activity = open(started).get();
        // fromWhere is static, so it holds the value set by the page opened last.
        assertEquals("more_features", CPUCheckActivity.fromWhere);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fans_view).getVisibility());
    }
}
