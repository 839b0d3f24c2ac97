/*
 * Answers ad-related questions from cloud-delivered ad configuration: whether interstitial,
 * fast-interstitial, second-screen, lock-screen and Facebook-click features are on, and how many
 * ads to cache, preload or retry per ad slot. Most methods fetch the current AdvertiseBean from
 * AdConfigProvider on every call instead of keeping a copy, and pick one of its sub-objects
 * (common, cacheControl, requestControl, cardControl). When the bean or that sub-object is null
 * they fall back to a hard-coded default. Some answers come instead from FeatureSwitch flags
 * looked up by name. Apart from the singleton itself no state is held, so the methods can be
 * called in any order, and debug builds only add log lines.
 */
package com.ralrobex.spaceplus.ad.config;

import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.report.AdDisplayChecker;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.setting.control.bean.AdConfigBean;
import com.ralsadex.framework.log.NLog;

/**
 * <p>Description:广告云控管理类</p>
 */

public class AdConfigManager {

    //使用静态内部类方式的延迟加载单例模式
    private static class InstanceHolder {
        /**
         * Lazy holder idiom: the instance is built when InstanceHolder is first loaded, which
         * happens on the first getInstance call, and JVM class initialization guarantees that
         * exactly one instance is created even under concurrent first calls.
         */
        private static final AdConfigManager INSTANCE = new AdConfigManager();
    }

    /**
     * Private so that the holder is the only place an instance is created.
     */
    private AdConfigManager() {
    }

    public static final AdConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Facebook广告点击的灰度开关
     */
    public boolean isFacebookAdClickEnabled() {
        // Reads the "facebook_ad_click" feature switch and does not consult the cloud bean, unlike
        // isFacebookClickable below.
        return FeatureSwitch.isEnabled(SpaceApplication.getContext(), "facebook_ad_click");
    }

    /**
     * 是否开启插屏
     */
    public boolean isInterstitialEnabled(int pageType) {

        // Starts false and stays false when the bean or its common block is missing, or when
        // pageType matches none of the six cases, since the switch has no default branch.
        boolean bRet = false;
        // Fetched anew on each call, so a config refresh in AdConfigProvider is seen by the next
        // call.
        AdConfigBean.AdvertiseDataBean.AdvertiseBean bean = AdConfigProvider.getInstance().getAdvertiseBean();

        if (bean != null && bean.common != null) {
            switch (pageType) {
                case AdKey.TYPE_CPU:
                    // Any nonzero value turns the feature on, so a configured 2 or -1 both count
                    // as enabled; only 0 disables.
                    bRet = (bean.common.interstitialCPU != 0);
                    break;
                case AdKey.TYPE_JUNK:
                    bRet = (bean.common.interstitialJunk != 0);
                    break;
                case AdKey.TYPE_BOOST:
                    bRet = (bean.common.interstitialBoost != 0);
                    break;
                case AdKey.TYPE_NOTIFY:
                    bRet = (bean.common.interstitialNotify != 0);
                    break;
                case AdKey.TYPE_ANTIVIRUS:
                    bRet = (bean.common.interstitialAntivirus != 0);
                    break;
                case AdKey.TYPE_SAVE_POWER:
                    bRet = (bean.common.interstitialSavePower != 0);
                    break;
            }
            // The logged value is the decided boolean, not the raw config integer.
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "拉到是否开启插屏的云控, pageType 是 %s, 云控值是 %s", pageType, bRet);
            }
        } else {
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "没有拉到是否开启插屏的云控, pageType 是 %s, 默认不开启", pageType);
            }
        }
        return bRet;
    }

    /*
   * 是否开启快速进入插屏
   */
    public boolean isFastInterstitialEnabled(int pageType) {

        // Same flow and defaults as isInterstitialEnabled, but reads the fastInterstitial* fields
        // of the common block.
        boolean bRet = false;
        AdConfigBean.AdvertiseDataBean.AdvertiseBean bean = AdConfigProvider.getInstance().getAdvertiseBean();

        if (bean != null && bean.common != null) {
            switch (pageType) {
                case AdKey.TYPE_CPU:
                    bRet = (bean.common.fastInterstitialCPU != 0);
                    break;
                case AdKey.TYPE_JUNK:
                    bRet = (bean.common.fastInterstitialJunk != 0);
                    break;
                case AdKey.TYPE_BOOST:
                    bRet = (bean.common.fastInterstitialBoost != 0);
                    break;
                case AdKey.TYPE_NOTIFY:
                    bRet = (bean.common.fastInterstitialNotify != 0);
                    break;
                case AdKey.TYPE_ANTIVIRUS:
                    bRet = (bean.common.fastInterstitialAntivirus != 0);
                    break;
                case AdKey.TYPE_SAVE_POWER:
                    bRet = (bean.common.fastInterstitialSavePower != 0);
                    break;
            }
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "拉到是否开启快速进入插屏的云控, pageType 是 %s, 云控值是 %s", pageType, bRet);
            }
        } else {
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "没有拉到是否开启进入快速插屏的云控, pageType 是 %s, 默认不开启", pageType);
            }
        }
        return bRet;
    }

    /**
     * 是否开启二屏广告的云控
     */
    public boolean isSecondScreenEnabled(int pageType) {

        boolean bRet = false;
        AdConfigBean.AdvertiseDataBean.AdvertiseBean bean = AdConfigProvider.getInstance().getAdvertiseBean();

        // Each matched case returns immediately, so reaching the code after the switch means
        // either the config was missing or pageType was not one of the six handled types.
        if (bean != null && bean.common != null) {
            switch (pageType) {
                case AdKey.TYPE_CPU:
                    if (DebugUtils.isDebug()) {
                        NLog.i("adconfig"
                                , "拉到cpu二屏云控，值为%s", bean.common.cpu2nd);
                    }
                    // Nonzero means enabled, matching the interstitial checks above.
                    bRet = (bean.common.cpu2nd != 0);
                    return bRet;
                case AdKey.TYPE_JUNK:
                    if (DebugUtils.isDebug()) {
                        NLog.i("adconfig"
                                , "拉到垃圾二屏云控，值为%s", bean.common.junk2nd);
                    }
                    bRet = (bean.common.junk2nd != 0);
                    return bRet;
                case AdKey.TYPE_BOOST:
                    if (DebugUtils.isDebug()) {
                        NLog.i("adconfig"
                                , "拉到加速二屏云控，值为%s", bean.common.boost2nd);
                    }
                    bRet = (bean.common.boost2nd != 0);
                    return bRet;
                case AdKey.TYPE_ANTIVIRUS:
                    if (DebugUtils.isDebug()) {
                        NLog.i("adconfig"
                                , "拉到反病毒二屏云控，值为%s", bean.common.antivirus2nd);
                    }
                    bRet = (bean.common.antivirus2nd != 0);
                    return bRet;
                case AdKey.TYPE_NOTIFY:
                    if (DebugUtils.isDebug()) {
                        NLog.i("adconfig"
                                , "拉到通知栏二屏云控，值为%s", bean.common.notify2nd);
                    }
                    bRet = (bean.common.notify2nd != 0);
                    return bRet;
                case AdKey.TYPE_SAVE_POWER:
                    if (DebugUtils.isDebug()) {
                        NLog.i("adconfig"
                                , "拉到省电二屏云控，值为%s", bean.common.savePower2nd);
                    }
                    bRet = (bean.common.savePower2nd != 0);
                    return bRet;
            }
        }
        // 云控为空或页面类型未配置时返回默认值
        if (DebugUtils.isDebug()) {
            // This message is also printed when the bean exists but pageType was unmatched.
            NLog.i("adconfig", "没拉到二屏的云控，返回默认false");
        }
        // Always false at this point, because every branch that sets bRet also returns.
        return bRet;
    }

    /**
     * 判断是否加载锁屏广告，如果值为1则加载
     */

    public boolean isLockScreenAdEnabled() {

        // Two gates in sequence: the "lockscreen" feature switch must be on before the cloud value
        // is even read, and any failure along the way yields false.
        if (FeatureSwitch.isEnabled(SpaceApplication.getContext(), "lockscreen")) {
            AdConfigBean.AdvertiseDataBean.AdvertiseBean bean = AdConfigProvider.getInstance().getAdvertiseBean();
            if (bean != null && bean.common != null) {
                // Requires exactly 1, unlike the != 0 checks elsewhere; a configured 2 therefore
                // keeps lock-screen ads off.
                if (bean.common.screenLockAd == 1) {
                    if (DebugUtils.isDebug()) {
                        NLog.i("adconfig", "取锁屏云控成功， ==1 ,加载锁屏广告");
                    }
                    return true;
                } else {
                    if (DebugUtils.isDebug()) {
                        NLog.i("adconfig", "取锁屏云控成功， ==0 ,所以不加载锁屏广告");
                    }
                    return false;
                }

            } else {
                if (DebugUtils.isDebug()) {
                    NLog.i("adconfig", "取锁屏云控失败， 锁屏广告默认关闭，不加载");
                }
                return false;

            }

        } else {
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "锁屏灰度关闭，所以不加载锁屏广告");
            }
            return false;
        }


    }

    /**
     * 是否控制Facebook广告可以点击
     */

    public boolean isFacebookClickable() {
        AdConfigBean.AdvertiseDataBean.AdvertiseBean bean = AdConfigProvider.getInstance().getAdvertiseBean();
        if (bean != null && bean.common != null) {
            // Only the value 1 makes Facebook ads clickable; 0 or any other number disables
            // clicking.
            if (bean.common.facebookClicked == 1) {
                if (DebugUtils.isDebug()) {
                    NLog.i("adconfig", "取Facebook云控成功， ==1 ,Facebook 广告可以点击");
                }
                return true;
            } else {
                if (DebugUtils.isDebug()) {
                    NLog.i("adconfig", "取Facebook云控成功， ==0 ,Facebook 广告不可以点击");
                }
                return false;
            }

        } else {
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "取Facebook云控失败， Facebook默认可以点击");
            }
            // Missing config defaults to clickable, the opposite of the other feature defaults in
            // this class.
            return true;

        }
    }


    /**
     * 是否AppLock开启广告
     */

    public boolean isAppLockAdEnabled() {
        // Answer comes solely from the "appLock_advertisement" feature switch.
        return FeatureSwitch.isEnabled(SpaceApplication.getContext(), "appLock_advertisement");
    }


    /**
     * 是否开启JUNK广告缓存
     */

    public static boolean isJunkCacheEnabled() {

        // The switch is named for disabling, so its result is inverted: when "disableAdJunkCache"
        // is on, the junk cache is off. Static, so it needs no instance.
        return !FeatureSwitch.isEnabled(SpaceApplication.getContext(), "disableAdJunkCache");

    }


    /**
     * 获取缓存广告的数量
     */

    public int getCacheCount(AdKey key) {

        // Result is built in three stages: a per-key default, an optional override from
        // cacheControl, then a floor of 1. The key must be non-null because key.equals is called
        // on it directly.
        int cacheCount = 1;

        // 默认值，防止下面云控没有拉到值
        if (key.equals(AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.SAVEPOWER_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.HAWK_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.APPLOCK_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.SECOND_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.INTERSTITIAL_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.APPPUB_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.CPUINTERSTITIAL_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.JUNK2_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.HOMEBOOST_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.TAPBOOST_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.APPMANAGER_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.JUNKINTERSTITIAL_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1)
                || key.equals(AdKey.WEATHER_RESULT_AD_KEY_POSITION1)
                ) {
            cacheCount = 1;
        } else {
            // Keys outside the listed group default to 2, e.g. JUNK_RESULT_AD_KEY_POSITION1 yields
            // 2 when no config is available.
            cacheCount = 2;
        }

        // When cacheControl is present, only the keys named in the switch are overridden; any
        // other key, for example HAWK_RESULT_AD_KEY_POSITION1, keeps the default from above.
        AdConfigBean.AdvertiseDataBean.AdvertiseBean bean = AdConfigProvider.getInstance().getAdvertiseBean();
        if (bean != null && bean.cacheControl != null) {
            switch (key) {
                case JUNK_RESULT_AD_KEY_POSITION1:
                    // The configured value is taken as-is here, including 0; the floor below turns
                    // 0 into 1.
                    cacheCount = bean.cacheControl.junk;
                    break;
                case BOOST_RESULT_AD_KEY_POSITION1:
                    cacheCount = bean.cacheControl.boost;
                    break;
                case ANTIVIRUS_RESULT_AD_KEY_POSITION1:
                    cacheCount = bean.cacheControl.antivirus;

                    break;
                case CPU_RESULT_AD_KEY_POSITION1:
                    cacheCount = bean.cacheControl.cpu;

                    break;
                case NOTIFY_RESULT_AD_KEY_POSITION1:
                    cacheCount = bean.cacheControl.notify;

                    break;
                case SPLASH_RESULT_AD_KEY_POSITION1:
                    cacheCount = bean.cacheControl.splash;

                    break;
                case MAINPAGE_RESULT_AD_KEY_POSITION1:
                    cacheCount = bean.cacheControl.mainHome;

                    break;
                case PUBLIC_SPACE_RESULT_AD_KEY_POSITION1:
                    cacheCount = bean.cacheControl.pub;

                    break;
                case SCREEN_RESULT_AD_KEY_POSITION1:
                    cacheCount = bean.cacheControl.screenLock;

                    break;
                case SAVEPOWER_RESULT_AD_KEY_POSITION1:
                    cacheCount = bean.cacheControl.savePower;

                    break;
                case WEATHER_RESULT_AD_KEY_POSITION1:
                    cacheCount = bean.cacheControl.weather;

                    break;

                case SECOND_RESULT_AD_KEY_POSITION1:
                    // SECOND and APPLOCK slots are pinned to 1 whatever cacheControl holds.
                    cacheCount = 1;

                    break;
                case APPLOCK_RESULT_AD_KEY_POSITION1:
                    //默认1
                    cacheCount = 1;

                    break;
            }
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "取得广告位缓存数量云控成功，广告位置%s, 返回缓存数量=%s", key.toString(), cacheCount);
            }
        } else {
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "取得广告位缓存数量云控失败，广告位置%s, 返回默认缓存数量=%s", key.toString(), cacheCount);
            }
        }
        // Zero or negative config values become 1, e.g. cacheControl.junk = 0 gives 1, so a slot
        // always caches at least one ad; there is no upper cap.
        if (cacheCount < 1) {
            cacheCount = 1;
        }
        return cacheCount;
    }

    /**
     * 获取每个广告位预加载的次数
     */

    public int getPreLoadTimes(AdKey key) {
        // Default is 2 for JUNK and BOOST slots and 1 for every other key; it applies when
        // requestControl is absent or the key is not handled below.
        int cacheCount = 1;

        // 默认值，防止下面云控没有拉到值
        if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)
                || AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
            cacheCount = 2;
        } else {
            cacheCount = 1;
        }

        AdConfigBean.AdvertiseDataBean.AdvertiseBean bean = AdConfigProvider.getInstance().getAdvertiseBean();
        if (bean != null && bean.requestControl != null) {
            switch (key) {
                case JUNK_RESULT_AD_KEY_POSITION1:

                    // A configured 0 is treated as unset and mapped back to the same default the
                    // key got above; every nonzero value is used directly.
                    if (bean.requestControl.junkPreLoadTimes == 0) {
                        //默认值 是2
                        cacheCount = 2;
                    } else {
                        cacheCount = bean.requestControl.junkPreLoadTimes;
                    }
                    break;
                case BOOST_RESULT_AD_KEY_POSITION1:
                    if (bean.requestControl.boostPreLoadTimes == 0) {
                        //默认值 是2
                        cacheCount = 2;
                    } else {
                        cacheCount = bean.requestControl.boostPreLoadTimes;
                    }
                    break;
                case ANTIVIRUS_RESULT_AD_KEY_POSITION1:
                    if (bean.requestControl.antivirusPreLoadTimes == 0) {
                        //默认值 是1
                        cacheCount = 1;
                    } else {
                        cacheCount = bean.requestControl.antivirusPreLoadTimes;
                    }
                    break;
                case CPU_RESULT_AD_KEY_POSITION1:

                    if (bean.requestControl.cpuPreLoadTimes == 0) {
                        //默认值 是1
                        cacheCount = 1;
                    } else {
                        cacheCount = bean.requestControl.cpuPreLoadTimes;
                    }
                    break;
                case NOTIFY_RESULT_AD_KEY_POSITION1:

                    if (bean.requestControl.notifyPreLoadTimes == 0) {
                        //默认值 是1
                        cacheCount = 1;
                    } else {
                        cacheCount = bean.requestControl.notifyPreLoadTimes;
                    }
                    break;
                case SCREEN_RESULT_AD_KEY_POSITION1:

                    if (bean.requestControl.screenLockPreLoadTimes == 0) {
                        //默认值 是1
                        cacheCount = 1;
                    } else {
                        cacheCount = bean.requestControl.screenLockPreLoadTimes;
                    }
                    break;
                case SAVEPOWER_RESULT_AD_KEY_POSITION1:
                    if (bean.requestControl.savePowerPreLoadTimes == 0) {
                        //默认值 是1
                        cacheCount = 1;
                    } else {
                        cacheCount = bean.requestControl.savePowerPreLoadTimes;
                    }
                    break;

                case MAINPAGE_RESULT_AD_KEY_POSITION1:

                    // Reads the field mainPomePreLoadTimes as named in the bean.
                    if (bean.requestControl.mainPomePreLoadTimes == 0) {
                        //默认值 是1
                        cacheCount = 1;
                    } else {
                        cacheCount = bean.requestControl.mainPomePreLoadTimes;
                    }
                    break;
                case WEATHER_RESULT_AD_KEY_POSITION1:

                    if (bean.requestControl.weatherPreLoadTimes == 0) {
                        //默认值 是1
                        cacheCount = 1;
                    } else {
                        cacheCount = bean.requestControl.weatherPreLoadTimes;
                    }
                    break;
                case INTERSTITIAL_RESULT_AD_KEY_POSITION1:

                    if (bean.requestControl.interstitialPreLoadTimes == 0) {
                        //默认值 是1
                        cacheCount = 1;
                    } else {
                        cacheCount = bean.requestControl.interstitialPreLoadTimes;
                    }
                    break;
                case CPUINTERSTITIAL_RESULT_AD_KEY_POSITION1:

                    if (bean.requestControl.cpuInterstitialPreLoadTimes == 0) {
                        //默认值 是1
                        cacheCount = 1;
                    } else {
                        cacheCount = bean.requestControl.cpuInterstitialPreLoadTimes;
                    }
                    break;
            }
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "取的模块requestControl云控成功, 广告id = %s, 缓存次数 = %s", key.getKey(), cacheCount);
            }
        } else {
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "取的模块requestControl云控失败, 广告id = %s, 默认缓存次数 = %s", key.getKey(), cacheCount);
            }
        }

        // Caps the result: 5 for every slot except the main page, which may go up to 50. For
        // example, junkPreLoadTimes = 8 returns 5, while mainPomePreLoadTimes = 80 returns 50.
        // Only an upper cap is applied here.
        if (key != AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1) {
            if (cacheCount > 5) {
                cacheCount = 5;
            }
        } else {
            if (cacheCount > 50) {
                cacheCount = 50;
            }
        }

        return cacheCount;
    }

    /**
     * 获取广告卡片动效云控值
     */

    public int getCardAnimation(AdKey key) {

        // 默认值，防止下面云控没有拉到值
        int animationCount = 0;

        AdConfigBean.AdvertiseDataBean.AdvertiseBean bean = AdConfigProvider.getInstance().getAdvertiseBean();
        // Default 0, which the debug log treats as no animation; keys not handled in the switch
        // also get 0.
        if (bean != null && bean.cardControl != null) {
            switch (key) {
                case JUNK_RESULT_AD_KEY_POSITION1:
                    // The configured value is returned without any range check.
                    animationCount = bean.cardControl.junk;
                    break;
                case BOOST_RESULT_AD_KEY_POSITION1:
                    animationCount = bean.cardControl.boost;
                    break;
                case ANTIVIRUS_RESULT_AD_KEY_POSITION1:
                    animationCount = bean.cardControl.antivirus;
                    break;
                case CPU_RESULT_AD_KEY_POSITION1:

                    animationCount = bean.cardControl.cpu;
                    break;
                case NOTIFY_RESULT_AD_KEY_POSITION1:

                    animationCount = bean.cardControl.notify;
                    break;
                case SAVEPOWER_RESULT_AD_KEY_POSITION1:

                    animationCount = bean.cardControl.savePower;
                    break;
                case APPLOCK_RESULT_AD_KEY_POSITION1:

                    animationCount = bean.cardControl.appLock;
                    break;

            }

            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "取广告卡片动效云控成功, 广告id = %s, 动效值 = %s", key.getKey(), animationCount);
            }
        } else {
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "取广告卡片动效云控失败, 广告id = %s, 默认无动效", key.getKey());
            }
        }

        return animationCount;
    }

    /**
     * 获取广告请求重试次数
     */
    public int getRetryTimes(AdKey key) {
        // Default 0 retries, kept for keys not read from requestControl and whenever the config is
        // missing.
        int times = 0;
        AdConfigBean.AdvertiseDataBean.AdvertiseBean bean = AdConfigProvider.getInstance().getAdvertiseBean();
        if (bean != null && bean.requestControl != null) {
            // Only SPLASH, APPLOCK and INTERSTITIAL slots read a configured retry count.
            switch (key) {
                case SPLASH_RESULT_AD_KEY_POSITION1:
                    times = bean.requestControl.splashRetryTimes;
                    break;
                case APPLOCK_RESULT_AD_KEY_POSITION1:
                    times = bean.requestControl.appLockRetryTimes;
                    break;
                case INTERSTITIAL_RESULT_AD_KEY_POSITION1:
                    times = bean.requestControl.interstitialRetryTimes;
                    break;
            }
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "拉到重试次数云控，key is %s, 次数= %s", key, times);
            }
        } else {
            if (DebugUtils.isDebug()) {
                NLog.i("adconfig", "没有拉到重试次数云控，key is %s, 默认次数= %s", key, times);
            }
        }
        // Override for SCREEN, CPUINTERSTITIAL and JUNKINTERSTITIAL slots: inside the time window
        // checked by AdDisplayChecker.isInTimeRange("9:00", "22:00") they get 25 retries
        // regardless of config, even when the bean is missing. Outside that window they return 0,
        // because none of them is read from config above. Using equals and == is equivalent here
        // for enum constants.
        if ((AdKey.SCREEN_RESULT_AD_KEY_POSITION1.equals(key)
                || AdKey.CPUINTERSTITIAL_RESULT_AD_KEY_POSITION1 == key
                || AdKey.JUNKINTERSTITIAL_RESULT_AD_KEY_POSITION1 == key) && AdDisplayChecker.isInTimeRange("9:00", "22:00")) {
            times = 25;
        }
        return times;
    }

    /**
     * AppLock广告加载循环计时器是否开启
     */
    public static boolean isAppLockTimerEnabled() {
        // Static; false unless both common and requestControl exist, even though only
        // requestControl is read.
        boolean bRet = false;
        AdConfigBean.AdvertiseDataBean.AdvertiseBean bean = AdConfigProvider.getInstance().getAdvertiseBean();
        if (bean != null && bean.common != null && bean.requestControl != null) {
            // Any positive appLockTimer enables the timer; zero or negative values leave it off.
            bRet = bean.requestControl.appLockTimer > 0;
        }

        return bRet;
    }

}
