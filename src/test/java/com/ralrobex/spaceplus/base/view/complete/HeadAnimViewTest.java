/*
 * Drives HeadAnimView's header animation on Robolectric's main looper and checks both its end
 * state and a midpoint. The first test wires a root layout, an ad container, text, codes and an
 * item count, then clears the tracker and starts with no delay. Three seconds of fake time later,
 * it checks the final height, the static title, the ad and the PageEvent hits the run sent. The
 * second test steps one task at a time so it can look at the ring's alpha partway through, then
 * after the end.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.app.SpaceApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadAnimViewTest {

    @Test
    public void headerPlaysAndShrinksToTheStaticTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        HeadAnimView head = new HeadAnimView(activity);
        root.addView(head, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        FrameLayout ad = new FrameLayout(activity);
        head.setAdContainer(ad);
        head.setTitle("Boosted");
        head.setDescription("120 MB freed");
        head.setItemCount(1);
        head.setPageCode("2001");
        head.setEnter("2030");
        // Clears earlier hits so that only hits sent during this run are collected below.
        SpaceApplication.getInstance().getTracker().getHits().clear();

        head.startDelayed(0);
        // Advances the fake clock by three seconds and runs every task that falls due, so the
        // whole animation finishes before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        int target = activity.getResources().getDimensionPixelSize(R.dimen.result_complete_head_height);
        // Allows one pixel either way: with a 180 px dimension, a final height of 179 or 181
        // passes.
        assertTrue(Math.abs(target - head.getLayoutParams().height) <= 1);
        assertEquals(View.VISIBLE, head.findViewById(R.id.rl_static).getVisibility());
        assertEquals("Boosted", ((TextView) head.findViewById(R.id.tv_title2)).getText().toString());
        assertEquals(View.VISIBLE, ad.getVisibility());
        List<String> actions = new ArrayList<>();
        for (Map<String, String> hit : SpaceApplication.getInstance().getTracker().getHits()) {
            if ("PageEvent".equals(hit.get("&ec")) && hit.get("&el").contains("\"privacyEntrance\":\"S\"")) {
                // Keeps only the digits of the lunchTimes field. If a label has no such field,
                // replaceAll leaves the whole label unchanged, and the comparison below fails.
                actions.add(hit.get("&el").replaceAll(".*\"lunchTimes\":\"(\\d+)\".*", "$1"));
            }
        }
        // Order matters: the hits must yield 1 and then 8, and the list prints as "[1, 8]".
        assertEquals("[1, 8]", actions.toString());
    }

    @Test
    public void withSeveralItemsTheRingShowsWhileItGrowsAndFadesOnlyBeforeTheShrink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeadAnimView head = new HeadAnimView(activity);
        activity.setContentView(head);
        head.setItemCount(2);
        // Runs the tasks already queued by setContentView and setItemCount before the animation is
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        head.startDelayed(0);
        View ring = head.findViewById(R.id.circularView);

        // Frame by frame: idleFor would run the whole set at once.
        long start = SystemClock.uptimeMillis();
        while (SystemClock.uptimeMillis() < start + 1000) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // One second in, the ring's background is fully opaque while it grows.
        assertEquals(255, ring.getBackground().getAlpha());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Once the rest of the animation has run, the background is fully transparent.
        assertEquals(0, ring.getBackground().getAlpha());
    }
}
