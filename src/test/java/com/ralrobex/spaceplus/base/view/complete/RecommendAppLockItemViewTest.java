/*
 * Tests RecommendAppLockItemView and the app lock module's data answer. The first test sets the
 * prompts, then sends the locked-apps broadcast to the app's own package and checks the count text
 * and the icons. The second asks DelegateProvider before and after a password is stored. The third
 * checks that a destroyed activity showing the card can be garbage collected.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.delegate.DelegateProvider;
import com.ralsadex.applock.AppLockConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendAppLockItemViewTest {

    /** rt.sh compiles only what code reaches; CardView's layout attributes need this. */
    static final Class<?> FROM_LAYOUTS = android.support.v7.cardview.R.class;

    /**
     * Application context from Robolectric, so the first two tests run without any activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cardShowsItsPromptAndTheLockedAppsItIsSent() throws Exception {
        RecommendAppLockItemView card = new RecommendAppLockItemView(app, null);
        // The prompt starts with a space because the count is put in front of it: two packages
        // give "2 apps can be locked".
        card.setPrompt(" apps can be locked");
        card.setResultPrompt("Protect your chats");
        assertEquals("Protect your chats", ((TextView) card.findViewById(R.id.result_card_prompt)).getText().toString());

        Intent intent = new Intent("android.intent.action.GET_APPLOCK").putCharSequenceArrayListExtra("applock",
                new ArrayList<CharSequence>(Arrays.asList(app.getPackageName(), "com.example.chat")));
        // setPackage limits delivery to this app, and the two names in the extra give the count
        // and icons checked below.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        // The broadcast reaches its receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 apps can be locked", ((TextView) card.findViewById(R.id.recommend_text)).getText().toString());
        // Two apps fill the second icon and leave the third without a drawable.
        assertNotNull(((ImageView) card.findViewById(R.id.app_icon2)).getDrawable());
        assertNull(((ImageView) card.findViewById(R.id.app_icon3)).getDrawable());
    }

    @Test
    public void appLockModuleAnswersWhetherALockIsSet() throws Exception {
        // With no password stored, the module's result is "0".
        assertEquals("0", DelegateProvider.getInstance().getData("com.ralrobex.spaceplus.module.applock", 1, null, app).getString("result"));
        // commit writes synchronously, so the next getData already sees the password and answers
        // "1".
        app.getSharedPreferences(AppLockConstants.PREFS, 0).edit().putString(AppLockConstants.KEY_PASSWORD, "1234").commit();
        assertEquals("1", DelegateProvider.getInstance().getData("com.ralrobex.spaceplus.module.applock", 1, null, app).getString("result"));
    }

    @Test
    public void aClosedPageIsNotKeptByTheCard() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        page.get().setContentView(new RecommendAppLockItemView(page.get(), null));
        WeakReference<Activity> closed = new WeakReference<>(page.get());
        page.destroy();
        // Drops the test's own strong reference, so only the card could still keep the activity.
        page = null;
        // Runs the collector up to ten times and stops early once the weak reference is cleared.
        for (int i = 0; i < 10 && closed.get() != null; i++) {
            System.gc();
        }
        assertNull(closed.get());
    }
}
