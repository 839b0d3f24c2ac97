/*
 * Checks the analytics hits that LockEvent and BrowserPageEvent send through the application's
 * tracker. last() reads the newest hit, asserts its category (&ec) and returns its JSON label
 * (&el), which each step compares with the expected fields. Parts of some reports come from the
 * static currentActionEntry and currentPageEntry, which are set before a call and cleared after
 * each test.
 */
package com.zalvilor.android.browser.bean.event;

import com.google.android.gms.analytics.Tracker;
import com.ralrobex.spaceplus.app.CleanApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrowserEventsTest {

    /**
     * The stub tracker of the Robolectric application, which keeps every hit in a list.
     */
    private final Tracker tracker = ((CleanApplication) RuntimeEnvironment.getApplication()).getTracker();

    @After
    public void tearDown() {
        // These are static, so a value set by one test would otherwise still be there in the next.
        LockEvent.currentActionEntry = null;
        LockEvent.currentPageEntry = null;
    }

    /** The report of the last event the app sent: its type and its fields. */
    private String last(String type) {
        List<Map<String, String>> hits = tracker.getHits();
        // Throws when no hit has been sent yet.
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals(type, hit.get("&ec"));
        return hit.get("&el");
    }

    @Test
    public void browserEventsReachTheReportWithTheirMeaning() throws Exception {
        LockEvent.currentActionEntry = "e001";
        LockEvent.reportActionEvent("a7");
        // Both sides are parsed and printed again; Android's JSONObject keeps keys in insertion
        // order, so the expected keys must be in the order the report writes them, and a quoted
        // '0' stays a string.
        assertEquals(new JSONObject("{eventname:space_browser,entry:e001,action:a7,pwdType:'0'}").toString(),
                new JSONObject(last("BrowserEvent")).toString());

        // The first argument comes out as entry and the second as useType.
        BrowserPageEvent.actionEvent("a3", "1");
        assertEquals(new JSONObject("{eventname:space_browser,entry:a3,useType:'1'}").toString(),
                new JSONObject(last("BrowserEvent")).toString());
        // The null first argument does not appear in the label.
        BrowserPageEvent.bookmarkNameActionEvent(null, "a5", "http://x/", "X");
        assertEquals(new JSONObject("{eventname:space_browser,action:a5,url:'http://x/',name:X}").toString(),
                new JSONObject(last("BrowserEvent")).toString());

        // currentPageEntry becomes pageRefer here and entry in the next report.
        LockEvent.currentPageEntry = "e001";
        LockEvent.reportPageEvent("e009", "1");
        assertEquals(new JSONObject("{eventname:space_page,pageRefer:e001,pageName:e009,lunchTimes:'2',privacyEntrance:'1'}").toString(),
                new JSONObject(last("PageEvent")).toString());

        LockEvent.reportPageTime("e003", "12");
        assertEquals(new JSONObject("{eventname:space_page_time,entry:e001,page:e003,duration:'12'}").toString(),
                new JSONObject(last("PageTimeEvent")).toString());
    }
}
