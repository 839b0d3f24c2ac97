/*
 * Exercises the binder channel that AdCommunicationService returns from onBind, checked against ad
 * settings saved in the config stores beforehand. The test saves a gray config and an
 * AdvertiseBean, binds the service and reads the cloud data. It then sends a window-status notice
 * and two ad notices through the channel. A registered AdverCallback records every onAdEvent, so
 * the test can check which notices reach the ad layer. setUp resets the ad singletons before each
 * test, and tearDown puts the feature flags back afterwards.
 */
package com.ralrobex.spaceplus.ad;

import android.content.Intent;

import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.ad.adver.ad.AdCallbackManager;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.store.ConfigStore;
import com.ralrobex.spaceplus.setting.control.bean.AdConfigBean.AdvertiseDataBean.AdvertiseBean;
import com.ralrobex.spaceplus.util.ConfigPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ralrobex.spaceplus.ad.AdTestSupport.idle;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdCommunicationServiceTest {
    /**
     * Each onAdEvent adds "KEY from" here in arrival order, so the test can compare the whole list
     * as one string.
     */
    private final List<String> events = new ArrayList<>();
    private final AdCallbackManager.AdverCallback callback = new AdCallbackManager.AdverCallback() {
        @Override
        public void onAdClick(AdKey adKey) {
        }

        @Override
        public void onAdLoaded(AdKey adKey) {
        }

        @Override
        public void onAdEvent(AdKey adKey, String from) {
            events.add(adKey.name() + " " + from);
        }
    };

    @Before
    public void setUp() {
        AdTestSupport.reset();
        AdCallbackManager.getInstance().addAdverCallback(callback);
    }

    @After
    public void tearDown() {
        AdTestSupport.finish();
        AdCallbackManager.getInstance().removeAdverCallback(callback);
        // The save must come before parseConfig, because FeatureSwitch rereads the store;
        // otherwise the app-lock flag parsed in the test would stay set for later tests.
        ConfigStore.getInstance(SpaceApplication.getAppContext()).saveGrayConfig("");
        FeatureSwitch.parseConfig(SpaceApplication.getAppContext());
    }

    @Test
    public void theBoundChannelServesTheAppLockConfigAndRelaysEvents() throws Exception {
        // The flag has to be saved and parsed before the service is bound, since the test expects
        // cloudOpen to read 1 from it.
        ConfigStore.getInstance(SpaceApplication.getAppContext()).saveGrayConfig("{\"appLock_advertisement\":1}");
        FeatureSwitch.parseConfig(SpaceApplication.getAppContext());
        AdvertiseBean bean = new AdvertiseBean();
        bean.requestControl = new AdvertiseBean.RequestControl();
        bean.requestControl.appLockRetryTimes = 3;
        bean.cardControl = new AdvertiseBean.CardControl();
        bean.cardControl.appLock = 2;
        ConfigPreferences.getInstance().saveConfig(bean);

        // setupService creates the service and runs its onCreate, and onBind's IBinder is wrapped
        // by the generated Stub, so calls on channel go straight to the service's implementation.
        IAdCommunication channel = IAdCommunication.Stub.asInterface(
                Robolectric.setupService(AdCommunicationService.class).onBind(new Intent()));
        AdCommunicationData data = channel.getCloudData();
        assertEquals(1, data.cloudOpen);
        assertEquals(2, data.cardAnimation);
        assertEquals(3, data.retryTimes);

        // The load that the window notice triggers runs on the main looper, so idle() must run
        // before the app-lock slot can hold its one ad.
        channel.notifyWindowStatus(1, AdKey.TYPE_APPLOCK);
        idle();
        assertEquals(1, AdManager.getInstance().getCachedCount(AdKey.APPLOCK_RESULT_AD_KEY_POSITION1));

        // TYPE_BOOST resolves to the BOOST slot and gives the only event,
        // "BOOST_RESULT_AD_KEY_POSITION1 7". Type 99 has no slot, so the second notice adds
        // nothing and the list keeps one entry.
        channel.notifyAd(AdKey.TYPE_BOOST, 7);
        channel.notifyAd(99, 7);
        assertEquals("[BOOST_RESULT_AD_KEY_POSITION1 7]", events.toString());
    }
}
