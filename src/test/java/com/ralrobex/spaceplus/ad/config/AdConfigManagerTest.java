/*
 * Checks AdConfigManager's answers against an AdvertiseBean saved through ConfigPreferences, and
 * checks that an AdScheduleEvent applies pool sizes and card styles to AdKey. setUp fills in the
 * bean's four sections. Each test changes a few fields and saves the bean before asking, and
 * tearDown saves an empty bean and re-runs initConfig so later tests see the defaults.
 */
package com.ralrobex.spaceplus.ad.config;

import com.ralrobex.spaceplus.ad.AdTestSupport;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.ad.report.AdScheduleEvent;
import com.ralrobex.spaceplus.setting.control.bean.AdConfigBean.AdvertiseDataBean.AdvertiseBean;
import com.ralrobex.spaceplus.util.ConfigPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import static com.ralrobex.spaceplus.ad.adver.ad.AdKey.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    private final AdConfigManager config = AdConfigManager.getInstance();
    /**
     * One bean per test instance. Fields a test does not set keep their defaults, and that is what
     * the first asserts in the first test read.
     */
    private final AdvertiseBean bean = new AdvertiseBean();

    @Before
    public void setUp() {
        AdTestSupport.reset();
        bean.common = new AdvertiseBean.Common();
        bean.cacheControl = new AdvertiseBean.CacheControl();
        bean.requestControl = new AdvertiseBean.RequestControl();
        bean.cardControl = new AdvertiseBean.CardControl();
    }

    @After
    public void tearDown() {
        AdTestSupport.finish();
        ConfigPreferences.getInstance().saveConfig(new AdvertiseBean());
        AdManager.getInstance().initConfig();
    }

    @Test
    public void answersComeFromTheSavedAdvertisementSection() {
        // These are the answers before anything is saved: interstitial type 3 is off, facebook ads
        // are clickable, and BOOST preloads 2.
        assertFalse(config.isInterstitialEnabled(3));
        assertTrue(config.isFacebookClickable());
        assertEquals(2, config.getPreLoadTimes(BOOST_RESULT_AD_KEY_POSITION1));

        // Setting interstitialBoost to 1 turns on type 3 but not type 7, and facebookClicked 0
        // makes facebook ads not clickable.
        bean.common.interstitialBoost = 1;
        bean.common.facebookClicked = 0;
        bean.requestControl.appLockRetryTimes = 4;
        ConfigPreferences.getInstance().saveConfig(bean);
        assertTrue(config.isInterstitialEnabled(3));
        assertFalse(config.isInterstitialEnabled(7));
        assertFalse(config.isFacebookClickable());
        assertEquals(4, config.getRetryTimes(APPLOCK_RESULT_AD_KEY_POSITION1));
    }

    @Test
    public void preloadTimesAreCapped() {
        // A value above its cap is cut down (8 becomes 5, 80 becomes 50), while a value under the
        // cap, 3, is kept as is.
        bean.requestControl.boostPreLoadTimes = 8;
        bean.requestControl.mainPomePreLoadTimes = 80;
        bean.requestControl.junkPreLoadTimes = 3;
        ConfigPreferences.getInstance().saveConfig(bean);
        assertEquals(5, config.getPreLoadTimes(BOOST_RESULT_AD_KEY_POSITION1));
        assertEquals(50, config.getPreLoadTimes(MAINPAGE_RESULT_AD_KEY_POSITION1));
        assertEquals(3, config.getPreLoadTimes(JUNK_RESULT_AD_KEY_POSITION1));
    }

    @Test
    public void screenRetriesAreRaisedOnlyBetweenNineAndTen() {
        // At the hour 12 set by reset(), SCREEN gets 25 retries; at hour 22 it gets 0.
        assertEquals(25, config.getRetryTimes(SCREEN_RESULT_AD_KEY_POSITION1));
        AdTestSupport.setLocalHour(22);
        assertEquals(0, config.getRetryTimes(SCREEN_RESULT_AD_KEY_POSITION1));
    }

    @Test
    public void eachCloudFetchAppliesPoolSizesAndCardStyles() {
        bean.cacheControl.boost = 3;
        bean.cardControl.junk = 5;
        ConfigPreferences.getInstance().saveConfig(bean);
        // posted as the cloud fetch posts it, to the loader that the app's start registered
        EventBus.getDefault().post(new AdScheduleEvent());
        // The asserts follow the post directly, so they depend on the subscriber running on the
        // posting thread during post.
        assertEquals(3, BOOST_RESULT_AD_KEY_POSITION1.adCount);
        assertEquals(5, AdKey.getAdCardAnimation(JUNK_RESULT_AD_KEY_POSITION1));
    }
}
