/*
 * Checks MainActivity's menu rows, badges and home card. The gray config is written and parsed
 * before the activity is built, so the rows it switches on exist. A stored family app is also
 * saved beforehand. Rows that call into another module go through delegates that record module
 * plus code in invoked instead of opening a screen. row finds a menu row by its title text, and
 * screen reports and clears the started activities.
 */
package com.ralrobex.spaceplus.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.notify.guide.NotifyGuideActivity;
import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.base.store.ConfigStore;
import com.ralrobex.spaceplus.base.store.HawkFamilyStore;
import com.ralrobex.spaceplus.delegate.DelegateProvider;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.gamebox.ui.activity.GameBoostActivity;
import com.ralrobex.spaceplus.hardware.DeviceInfoActivity;
import com.ralrobex.spaceplus.main.ad.HawkFamilyActivity;
import com.ralrobex.spaceplus.notify.quick.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.setting.control.bean.HawkFamilyBean;
import com.ralsadex.framework.util.PrefsUtils;
import com.zalvilor.android.browser.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cleaner.extrasupport.BigFileActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MainActivityTest {

    /**
     * Entries are module name plus code, for example screenlock1.
     */
    private final List<String> invoked = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Saved before parseConfig so FeatureSwitch reads both flags as on before MainActivity
        // builds its rows.
        ConfigStore.getInstance(context).saveGrayConfig("{\"mobvista\":1,\"privacy_browser\":1}");
        FeatureSwitch.parseConfig(context);
        HawkFamilyBean family = new HawkFamilyBean();
        HawkFamilyBean.FamilyApp app = new HawkFamilyBean.FamilyApp();
        app.name = "Family app";
        app.packageName = "com.example.family";
        family.data = Collections.singletonList(app);
        HawkFamilyStore.getInstance().save(family);
        // Registers one delegate for each module name under the com.ralrobex.spaceplus.module.
        // prefix; each call records which module was invoked and with what code.
        for (final String module : new String[]{"screenlock", "applock"}) {
            DelegateProvider.register("com.ralrobex.spaceplus.module." + module, new ModuleDelegate() {
                @Override
                public void invoke(int code, Bundle args, Object callback, Object... params) {
                    invoked.add(module + code);
                }
            });
        }
    }

    /**
     * Compares each attached row's menu_title text with the string resource. It throws an
     * AssertionError naming the title when no laid-out row matches.
     */
    private static View row(Activity activity, int titleRes) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.menu_title);
            if (title != null && title.getText().toString().equals(activity.getString(titleRes))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + activity.getString(titleRes));
    }

    /** The screen started last (Robolectric hands the latest first); earlier ones are dropped. */
    private static String screen(Activity activity) {
        Intent last = shadowOf(activity).getNextStartedActivity();
        // Drains every older start, so the next row's check sees only what that click opened.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        // An explicit intent yields its class name. The market row opens an implicit intent, so
        // its first category is returned instead.
        return last.getComponent() != null ? last.getComponent().getClassName() : last.getCategories().iterator().next();
    }

    @Test
    public void eachRowOpensItsScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        // Pairs each row title with the class name or category that screen should return after
        // clicking it.
        Object[][] rows = {
                {R.string.main_app_market, Intent.CATEGORY_APP_MARKET},
                {R.string.main_notify_anti_disturbing, NotifyGuideActivity.class.getName()},
                {R.string.gameboost_title, GameBoostActivity.class.getName()},
                {R.string.more_feature_privacy_browser, BrowserActivity.class.getName()},
                {R.string.main_interesting_family, HawkFamilyActivity.class.getName()},
                {R.string.qnb_title_new, QuickNotifyBarActivity.class.getName()},
                {R.string.main_title_activity_appmgr, AppMgrActivity.class.getName()},
                {R.string.main_device_base_info, DeviceInfoActivity.class.getName()},
                {R.string.junk_label_junk_bigfile_clean, BigFileActivity.class.getName()},
        };
        for (Object[] r : rows) {
            row(activity, (Integer) r[0]).performClick();
            assertEquals(r[1], screen(activity));
        }
        // These two rows open no screen; each calls its module's delegate with code 1, in click
        // order.
        row(activity, R.string.main_setting_screen_smart_charge).performClick();
        row(activity, R.string.lock_app_name).performClick();
        assertEquals("[screenlock1, applock1]", invoked.toString());
        // Pause and resume after the app lock calls the screenlock delegate a second time.
        controller.pause().resume();
        assertEquals("back from the app lock, smart charge is offered",
                "[screenlock1, applock1, screenlock1]", invoked.toString());
    }

    @Test
    public void badgesFollowThePrefsAndGoWithTheFirstFeatureUsed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        View appManager = row(activity, R.string.main_title_activity_appmgr);
        assertEquals(View.VISIBLE, appManager.findViewById(R.id.menu_badge).getVisibility());
        assertEquals(View.VISIBLE, row(activity, R.string.main_notify_anti_disturbing)
                .findViewById(R.id.menu_badge).getVisibility());

        // Opening the app manager is the first feature used. Once the activity resumes and pending
        // work runs, the notify row's badge is gone as well.
        appManager.performClick();
        controller.pause().resume();
        // Runs posted work so the refreshed badges reach the views before they are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, row(activity, R.string.main_notify_anti_disturbing)
                .findViewById(R.id.menu_badge).getVisibility());
        // The default passed is true, so this fails unless the click stored false.
        assertFalse(PrefsUtils.loadPrefBoolean(context, "more_notice_appmgr", true));
    }

    @Test
    public void homeCardRecommendsTheNotificationBlocker() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = (TextView) activity.findViewById(R.id.recom_text);
        assertNotNull(text);
        assertEquals(activity.getString(R.string.main_recommend_notify_text), text.getText().toString());
        activity.findViewById(R.id.recom_btn).performClick();
        assertEquals(NotifyGuideActivity.class.getName(), screen(activity));
    }
}
