/*
 * Helpers that every ad test calls in setUp and tearDown, plus small tools for the tests' bodies.
 * reset() works in a fixed order: let the earlier test's loads finish filled, clear the
 * dispatcher, empty every slot, re-read the ad config, set the clock to midday and clear the
 * tracker hits. finish() restores the time zone captured when the class loads. The other helpers
 * idle the main looper, remove the network, and pull ad reports out of the tracker by action.
 */
package com.ralrobex.spaceplus.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralrobex.spaceplus.ad.adver.ad.AdDataManager;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.ad.adver.request.RequestDispatcher;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.zalvilor.android.adsdk.ads.HKNativeAd;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the ad tests: the ad layer's singletons outlive a test, so each test starts
 * from empty pools, a filling ad SDK, a reset report log and a chosen local hour.
 */
public class AdTestSupport {
    /**
     * Captured once, when the class loads, so that finish() can undo every setLocalHour a test
     * makes.
     */
    private static final TimeZone ORIGINAL = TimeZone.getDefault();

    /**
     * setNoFill(0) comes before idle(), so loads still queued from the earlier test end filled
     * rather than failing inside this one.
     */
    public static void reset() {
        HKNativeAd.setNoFill(0);
        idle();
        forgetEarlierRequests();
        drain(AdKey.values());
        AdManager.getInstance().initConfig();
        setLocalHour(12);
        // The hits are cleared last, so reports caused by reset's own idle and config reload never
        // show up in reports().
        SpaceApplication.getInstance().getTracker().getHits().clear();
    }

    /**
     * The dispatcher outlives a test, but the queued answers of an earlier test's loads (the app's
     * start loads among them) do not: its requests are dropped, as a new process would have none.
     */
    private static void forgetEarlierRequests() {
        try {
            // These names must match RequestDispatcher's private fields; if either is renamed,
            // every test fails at reset with an AssertionError.
            for (String name : new String[]{"running", "pending"}) {
                Field field = RequestDispatcher.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Collection<?>) field.get(RequestDispatcher.getInstance())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Empties the slots' pools without the take's reports and refills. */
    public static void drain(AdKey... keys) {
        try {
            // The pool is reached through AdManager's private field so that polling bypasses
            // getNativeAd, whose takes send reports and start refills.
            Field field = AdManager.class.getDeclaredField("adCache");
            field.setAccessible(true);
            AdDataManager cache = (AdDataManager) field.get(AdManager.getInstance());
            for (AdKey key : keys) {
                // pollAd returns null once a slot is empty, so the loop stops after exactly as
                // many polls as the slot held ads.
                while (cache.pollAd(key.getKey()) != null) {
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets every queued ad load and its answers run, so no request stays in flight. */
    public static void finish() {
        HKNativeAd.setNoFill(0);
        idle();
        TimeZone.setDefault(ORIGINAL);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the default time zone so that the local time now is hour:30. */
    public static void setLocalHour(int hour) {
        // The offset is the target minute minus the UTC minute, brought into the range -719 to
        // 720. For example, at hour 12 with UTC 23:10: utcMinute is 1390, and 750 - 1390 = -640,
        // which becomes 800 after the mod. Since 800 is over 720 it goes back to -640, giving
        // "GMT-10:40", so local time is 12:30. Landing on :30 leaves half an hour before the local
        // hour changes during a test.
        int utcMinute = (int) ((System.currentTimeMillis() / 60000) % 1440);
        int offset = ((hour * 60 + 30 - utcMinute) % 1440 + 1440) % 1440;
        if (offset > 720) {
            offset -= 1440;
        }
        int abs = Math.abs(offset);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", abs / 60, abs % 60)));
    }

    /** Takes the network away for the rest of the test. */
    public static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) SpaceApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Code under test then sees a null active network, which counts as no network for the rest
        // of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The ad reports sent so far with the given action. */
    public static List<JSONObject> reports(String action) {
        List<JSONObject> found = new ArrayList<>();
        // The hits are copied first, so hits added while the loop runs cannot break the iteration.
        // Only hits in category "AdverEvent" are kept, and their "&el" label must parse as JSON or
        // the test fails.
        for (Map<String, String> hit : new ArrayList<>(SpaceApplication.getInstance().getTracker().getHits())) {
            if (!"AdverEvent".equals(hit.get("&ec"))) {
                continue;
            }
            try {
                JSONObject report = new JSONObject(hit.get("&el"));
                if (action.equals(report.optString("action"))) {
                    found.add(report);
                }
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return found;
    }
}
