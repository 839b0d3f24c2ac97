/*
 * Holds the ad settings reply: a code plus data.advertise, whose four groups hold ints keyed by
 * page, for switches, pool sizes, preload and retry counts, and card animation. The classes carry
 * no logic. When parsed with Gson, as ConfigPreferences does, each field takes the JSON key of the
 * same name. CloudControlResponseBean reuses AdvertiseBean as its advertisement section, so
 * renaming a field here changes what both replies read.
 */
package com.ralrobex.spaceplus.setting.control.bean;

/**
 * The ad config; its advertise block is the cloud control "advertisement" section.
 */
public class AdConfigBean {

    public String code;
    /**
     * Stays null when the reply has no data object, so a reader must check it before reaching
     * advertise.
     */
    public AdvertiseDataBean data;

    public static class AdvertiseDataBean {

        public AdvertiseBean advertise;

        public static class AdvertiseBean {

            /**
             * Each of these four groups stays null when its key is missing, and the int fields
             * inside read 0 when their keys are absent.
             */
            public Common common;
            public CacheControl cacheControl;
            public RequestControl requestControl;
            public CardControl cardControl;

            /** Per-page ad switches; non-zero is on. */
            public static class Common {
                /**
                 * Each page has three separate switches: the plain interstitial, the fast
                 * interstitial and the 2nd slot. A missing key reads 0, which counts as off.
                 */
                public int interstitialCPU;
                public int interstitialJunk;
                public int interstitialBoost;
                public int interstitialNotify;
                public int interstitialAntivirus;
                public int interstitialSavePower;
                public int fastInterstitialCPU;
                public int fastInterstitialJunk;
                public int fastInterstitialBoost;
                public int fastInterstitialNotify;
                public int fastInterstitialAntivirus;
                public int fastInterstitialSavePower;
                public int cpu2nd;
                public int junk2nd;
                public int boost2nd;
                public int antivirus2nd;
                public int notify2nd;
                public int savePower2nd;
                public int screenLockAd;
                public int facebookClicked;
            }

            /** Ad pool sizes per page. */
            public static class CacheControl {
                /**
                 * A missing page key leaves its size at 0.
                 */
                public int junk;
                public int boost;
                public int antivirus;
                public int cpu;
                public int notify;
                public int splash;
                public int mainHome;
                public int pub;
                public int screenLock;
                public int savePower;
                public int weather;
            }

            /** Pre-load and retry counts; 0 is the default. */
            public static class RequestControl {
                public int junkPreLoadTimes;
                public int boostPreLoadTimes;
                public int antivirusPreLoadTimes;
                public int cpuPreLoadTimes;
                public int notifyPreLoadTimes;
                public int screenLockPreLoadTimes;
                public int savePowerPreLoadTimes;
                public int mainPomePreLoadTimes;
                public int weatherPreLoadTimes;
                public int interstitialPreLoadTimes;
                public int cpuInterstitialPreLoadTimes;
                /**
                 * The retry counts and appLockTimer share this group with the preload counts, so a
                 * 0 from a missing key takes the group's default meaning for them too.
                 */
                public int splashRetryTimes;
                public int appLockRetryTimes;
                public int interstitialRetryTimes;
                public int appLockTimer;
            }

            /** Card animation per page. */
            public static class CardControl {
                /**
                 * Uses the same page keys as CacheControl, without the pages that have only pools,
                 * plus appLock. A missing key reads 0.
                 */
                public int junk;
                public int boost;
                public int antivirus;
                public int cpu;
                public int notify;
                public int savePower;
                public int appLock;
            }
        }
    }
}
