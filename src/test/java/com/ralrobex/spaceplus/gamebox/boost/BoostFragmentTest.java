/*
 * Drives the game boost page on its first run. With 4 GB total and 1 GB free, the page starts
 * boosting and opens the introduction for a result. Only after that result arrives does the boost
 * complete and show the free memory. Pressing got_it in the introduction records that it was seen,
 * which turns shouldShowIntroduction false.
 */
package com.ralrobex.spaceplus.gamebox.boost;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.BoostStateChecker;
import com.ralrobex.spaceplus.gamebox.GameBoostIntroductionActivity;
import com.ralrobex.spaceplus.gamebox.GameBoxTests;
import com.ralrobex.spaceplus.gamebox.ui.activity.GameBoostActivity;
import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void meterBoostsAfterTheFirstRunIntroduction() throws Exception {
        GameBoxTests.resetDatabase();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB total and 1L << 30 is 1 GiB available. The final text formats that 1
        // GiB.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        ShadowActivityManager shadow = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        shadow.setMemoryInfo(memory);
        // After resetDatabase, a fresh checker reports the introduction as not yet seen.
        assertTrue(BoostStateChecker.getInstance(app).shouldShowIntroduction());

        Activity activity = Robolectric.buildActivity(GameBoostActivity.class).setup().get();
        TextView state = (TextView) activity.findViewById(R.id.state);
        TextView size = (TextView) activity.findViewById(R.id.memory_size);
        // 60 ms of clock is enough for the page to read Boosting and to start the introduction.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals("Boosting…", state.getText().toString());
        Intent intro = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GameBoostIntroductionActivity.class.getName(), intro.getComponent().getClassName());
        // d001 is the entry code this page passes to the introduction.
        assertEquals("d001", intro.getStringExtra("entry"));

        Robolectric.buildActivity(GameBoostIntroductionActivity.class, intro).setup().get().findViewById(R.id.got_it).performClick();
        assertFalse(BoostStateChecker.getInstance(app).shouldShowIntroduction());
        // A canceled result is enough for the boost to carry on.
        shadowOf(activity).receiveResult(intro, Activity.RESULT_CANCELED, null);
        // The size text stays hidden until the boost ends.
        assertEquals(View.GONE, size.getVisibility());
        // 4100 ms of clock lets the rest of the boost run to its end.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals("Boosted", state.getText().toString());
        // The free figure is the 1 GiB available, formatted with 2 decimal places.
        assertEquals("Free for your games: " + SizeFormatter.formatSize(1L << 30, 2), size.getText().toString());
    }
}
