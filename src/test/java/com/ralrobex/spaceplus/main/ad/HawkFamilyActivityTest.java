/*
 * Saves two family apps to HawkFamilyStore before building HawkFamilyActivity. The activity lists
 * them by name in the ListView that is the content view's first child. A tap on an app with a url
 * opens that url. A tap on an app without one opens a market details URI built from its package
 * name.
 */
package com.ralrobex.spaceplus.main.ad;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralrobex.spaceplus.base.store.HawkFamilyStore;
import com.ralrobex.spaceplus.setting.control.bean.HawkFamilyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HawkFamilyActivityTest {

    /**
     * Builds one FamilyApp; url may be null, which chooses the market link on tap.
     */
    private static HawkFamilyBean.FamilyApp app(String name, String packageName, String url) {
        HawkFamilyBean.FamilyApp app = new HawkFamilyBean.FamilyApp();
        app.name = name;
        app.packageName = packageName;
        app.url = url;
        return app;
    }

    @Test
    public void listsTheStoredAppsAndOpensTheirPages() {
        HawkFamilyBean bean = new HawkFamilyBean();
        bean.data = Arrays.asList(app("Weather", "com.example.weather", "http://localhost/weather"),
                app("Notes", "com.example.notes", null));
        HawkFamilyStore.getInstance().save(bean);
        HawkFamilyActivity activity = Robolectric.buildActivity(HawkFamilyActivity.class).setup().get();
        // The list has no id of its own, so it is reached as the first child of the content frame.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getCount());
        // The adapter item is the app's name, not the bean.
        assertEquals("Notes", list.getItemAtPosition(1));

        // No row view is needed; position and id alone select the app.
        list.performItemClick(null, 0, 0);
        assertEquals("http://localhost/weather", shadowOf(activity).getNextStartedActivity().getDataString());
        list.performItemClick(null, 1, 1);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.notes", market.getDataString());
    }
}
