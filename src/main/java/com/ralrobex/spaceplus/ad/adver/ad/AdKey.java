/*
 * Enumerates the app's ad slots; each has a tag id and a key value returned by its own getKeyValue
 * override. Every constant also carries mutable settings (adCount, adPreCacheNum, adCardAnimation)
 * that the static setters change in place. Because enum constants are single shared instances,
 * such a change is seen by all code for the rest of the process. Static helpers map a screen type
 * and position to a slot, a key value back to a slot, and a type to a numeric code.
 * getSpecialKeyValues and getFeaturedKeys build fixed groups of slots afresh on each call.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

import java.util.HashSet;
import java.util.Set;

public enum AdKey {

    /**
     * 垃圾清理结果页-第一条广告
     */

    JUNK_RESULT_AD_KEY_POSITION1("junk_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_JUNK_1";
        }
    },
    BOOST_RESULT_AD_KEY_POSITION1("boost_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_BOOST_1";
        }
    },
    CPU_RESULT_AD_KEY_POSITION1("cpu_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_CPU_1";
        }
    },
    ANTIVIRUS_RESULT_AD_KEY_POSITION1("antivirus_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_ANTIVIRUS_1";
        }
    },

    /**
     * 息屏结果页-第一条广告
     */
    SCREEN_RESULT_AD_KEY_POSITION1("screen_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_SCREEN_1";
        }
    },

    /**
     * 通知栏结果页 第一条
     */
    NOTIFY_RESULT_AD_KEY_POSITION1("notify_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_NOTIFY_1";
        }
    },
    /**
     * 垃圾清理结果页-第二条广告
     */

    JUNK_RESULT_AD_KEY_POSITION2("junk_ad_key_2") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_JUNK_2";
        }
    },
    BOOST_RESULT_AD_KEY_POSITION2("boost_ad_key_2") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_BOOST_2";
        }
    },
    CPU_RESULT_AD_KEY_POSITION2("cpu_ad_key_2") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_CPU_2";
        }
    },

    ANTIVIRUS_RESULT_AD_KEY_POSITION2("antivirus_ad_key_2") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_ANTIVIRUS_2";
        }
    },
    /**
     * 通知栏结果页-第二条广告
     */
    NOTIFY_RESULT_AD_KEY_POSITION2("notify_ad_key_2") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_NOTIFY_2";
        }
    },


    /**
     * 省电提醒
     */
    SAVEPOWER_RESULT_AD_KEY_POSITION1("savepower_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_SAVEPOWER_1";
        }
    },
    /**
     * 深度省电
     */
    DEEPSAVEPOWER_RESULT_AD_KEY_POSITION1("deepsavepower_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_DEEPSAVEPOWER_1";
        }
    },
    PUBLIC_SPACE_RESULT_AD_KEY_POSITION1("publicspace_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_PUBLICSPACE_1";
        }
    },
    /**
     * 加锁结果页
     */
    APPLOCK_RESULT_AD_KEY_POSITION1("applock_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_APPLOCK_1";
        }
    },

    /**
     * 主页广告
     */
    MAINPAGE_RESULT_AD_KEY_POSITION1("mainpage_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_MAINPAGE_1";
        }
    },
    SPLASH_RESULT_AD_KEY_POSITION1("splash_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_SPLASH_1";
        }
    },
    /**
     *公版插页
     */
    INTERSTITIAL_RESULT_AD_KEY_POSITION1("interstital_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_INTERSTITIAL_1";
        }
    },
    /**
     *天气广告位
     */
    WEATHER_RESULT_AD_KEY_POSITION1("weather_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_WEATHER_1";
        }
    },

    /**
     *鹰眼广告
     */
    HAWK_RESULT_AD_KEY_POSITION1("hawk_ad_key_1") {
        // Returns the same string as APP_KEY, so fromKeyValue(APP_KEY) resolves to this slot.
        @Override
        String getKeyValue() {
            return "YOUR_APP_KEY";
        }
    },


    /**
     *次生结果页
     */
    SECOND_RESULT_AD_KEY_POSITION1("second_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_SECOND_1";
        }
    },
    CPUINTERSTITIAL_RESULT_AD_KEY_POSITION1("cpuinterstital_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_CPUINTERSTITIAL_1";
        }
    },
    APPPUB_RESULT_AD_KEY_POSITION1("apppub_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_APPPUB_1";
        }
    },
    /**
     *垃圾第二个
     */
    JUNK2_RESULT_AD_KEY_POSITION1("junk2_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_JUNK2_1";
        }
    },

    /**
     *首页加速
     */
    HOMEBOOST_RESULT_AD_KEY_POSITION1("homeboost_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_HOMEBOOST_1";
        }
    },

    /**
     *一键加速
     */
    TAPBOOST_RESULT_AD_KEY_POSITION1("tapboost_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_TAPBOOST_1";
        }
    },

    APPMANAGER_RESULT_AD_KEY_POSITION1("appmanager_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_APPMANAGER_1";
        }
    },




    JUNKINTERSTITIAL_RESULT_AD_KEY_POSITION1("junkinterstital_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_JUNKINTERSTITIAL_1";
        }
    },
    PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1("pubinterstital_ad_key_1") {
        @Override
        String getKeyValue() {
            return "YOUR_AD_KEY_PUBINTERSTITIAL_1";
        }
    },



    /**
     * A new slot goes above this semicolon and must override getKeyValue, since that method is
     * abstract. It may also need a case in getAdKeyByType and AdverEvent.getAdIdByKey, and an
     * entry in the constructor's single-ad tag list.
     */
    ;


    /**
     * Screen type codes used as case labels in getAdKeyByType and getTypeCode. They must stay
     * distinct, because duplicate constant case labels do not compile. They are not numbered in
     * declaration order: TYPE_CPU is 1 and TYPE_JUNK is 2.
     */
    public static final int TYPE_JUNK = 2;
    public static final int TYPE_CPU = 1;
    public static final int TYPE_BOOST = 3;
    public static final int TYPE_ANTIVIRUS = 4;
    public static final int TYPE_NOTIFY = 5;
    public static final int TYPE_SCREEN = 6;
    public static final int TYPE_APPLOCK = 7;
    public static final int TYPE_SAVE_POWER = 8;
    public static final int TYPE_DEEP_SAVE_POWER = 9;
    public static final int TYPE_MAIN_PAGE = 10;
    public static final int TYPE_SPLASH = 11;
    public static final int TYPE_WEATHER = 12;
    public static final int TYPE_SECOND = 13;
    public static final int TYPE_JUNK2 = 14;
    public static final int TYPE_HOME_BOOST = 15;
    public static final int TYPE_TAP_BOOST = 16;
    public static final int TYPE_APP_MANAGER = 17;


    /**
     * Tag given to the constructor; the constructor compares it against a fixed list to choose
     * adCount, and toString prints it.
     */
    public String id;
    /**
     * Set to 1 before the constructor body runs, which then overwrites it with 1 or 2; setAdCount
     * can change it again later.
     */
    public int adCount = 1;
    /**
     * Read and written only through the static getAdPreCacheNum, setAdPreCacheNum and
     * setAllAdPreCacheNum.
     */
    private int adPreCacheNum = 0;//预缓存数量 默认0
    /**
     * Stored and returned exactly as given by setAdCardAnimation and getAdCardAnimation; nothing
     * in this enum interprets the value.
     */
    private int adCardAnimation = 0;

    /**
     * 广告位对应的openkey
     */
    abstract String getKeyValue();


    /**
     * Slots whose tag is in this list get one ad and all others get two. So "antivirus_ad_key_1"
     * yields 1, while "junk_ad_key_1" and "antivirus_ad_key_2" yield 2. The test compares literal
     * tag strings, so renaming a tag, including spellings such as "interstital", changes that
     * slot's count.
     */
    AdKey(String tag) {
        this.id = tag;
        if (id.equals("antivirus_ad_key_1") || id.equals("savepower_ad_key_1") || id.equals("hawk_ad_key_1") || id.equals("second_ad_key_1") || id.equals("applock_ad_key_1") || id.equals("interstital_ad_key_1") || id.equals("apppub_ad_key_1") || id.equals("cpuinterstital_ad_key_1") || id.equals("junk2_ad_key_1") ||  id.equals("homeboost_ad_key_1") ||  id.equals("tapboost_ad_key_1")||  id.equals("appmanager_ad_key_1")||id.equals("junkinterstital_ad_key_1")||id.equals("pubinterstital_ad_key_1")||id.equals("weather_ad_key_1")) {
            adCount = 1;
        } else {
            adCount = 2;
        }
    }

    /**
     * Returns one key value per constant in declaration order, so the array length equals the
     * number of constants.
     */
    public static String[] getAllKeyValues() {
        String[] s = new String[AdKey.values().length];
        for (int i = 0; i < s.length; i++) {
            s[i] = AdKey.values()[i].getKeyValue();
        }
        return s;
    }

    /**
     * Linear search in declaration order that returns the first slot whose key value equals value.
     * A null or unknown value matches nothing and returns null rather than throwing.
     */
    public static AdKey fromKeyValue(String value) {
        for (AdKey key : AdKey.values()) {
            if (key.getKeyValue().equals(value)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Any position above 1 returns SECOND_RESULT_AD_KEY_POSITION1 whatever the type; position 1, 0
     * or a negative value selects the type's POSITION1 slot. For example, (TYPE_JUNK, 1) gives
     * JUNK_RESULT_AD_KEY_POSITION1 and (TYPE_JUNK, 2) gives SECOND_RESULT_AD_KEY_POSITION1. No
     * POSITION2 slot is ever returned here, and a type without a case returns null, so callers
     * must check the result.
     */
    public static AdKey getAdKeyByType(int type, int positon) {
        if (DebugUtils.isDebug()) {
            NLog.i(AdLogTags.TAG, "getAdkey-----type=" + type + ",position=" + positon);
        }

        AdKey adKey = null;
        if (positon > 1) {
            adKey = AdKey.SECOND_RESULT_AD_KEY_POSITION1;
        } else if (positon <= 1) {
            switch (type) {

                case AdKey.TYPE_JUNK:
                    adKey = AdKey.JUNK_RESULT_AD_KEY_POSITION1;
                    break;
                case AdKey.TYPE_CPU:
                    adKey = AdKey.CPU_RESULT_AD_KEY_POSITION1;
                    break;
                case AdKey.TYPE_BOOST:
                    adKey = AdKey.BOOST_RESULT_AD_KEY_POSITION1;
                    break;
                case AdKey.TYPE_ANTIVIRUS:
                    adKey = AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1;
                    break;
                case AdKey.TYPE_NOTIFY:
                    adKey = AdKey.NOTIFY_RESULT_AD_KEY_POSITION1;
                    break;
                case AdKey.TYPE_SCREEN:
                    adKey = AdKey.SCREEN_RESULT_AD_KEY_POSITION1;
                    break;
                case AdKey.TYPE_APPLOCK:
                    adKey = AdKey.APPLOCK_RESULT_AD_KEY_POSITION1;
                    break;
                case AdKey.TYPE_SAVE_POWER:
                    adKey = AdKey.SAVEPOWER_RESULT_AD_KEY_POSITION1;
                    break;


                case AdKey.TYPE_DEEP_SAVE_POWER:
                    adKey = AdKey.DEEPSAVEPOWER_RESULT_AD_KEY_POSITION1;
                    break;

                case AdKey.TYPE_MAIN_PAGE:
                    adKey = AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1;
                    break;
                case AdKey.TYPE_SPLASH:
                    adKey = AdKey.SPLASH_RESULT_AD_KEY_POSITION1;
                    break;
                case AdKey.TYPE_WEATHER:
                    adKey = AdKey.WEATHER_RESULT_AD_KEY_POSITION1;
                    break;
                case TYPE_SECOND:
                    adKey = AdKey.SECOND_RESULT_AD_KEY_POSITION1;
                    break;


                case TYPE_JUNK2:
                    adKey = AdKey.JUNK2_RESULT_AD_KEY_POSITION1;
                    break;

                case TYPE_HOME_BOOST:
                    adKey = AdKey.HOMEBOOST_RESULT_AD_KEY_POSITION1;
                    break;
                case TYPE_TAP_BOOST:
                    adKey = AdKey.TAPBOOST_RESULT_AD_KEY_POSITION1;
                    break;

                case TYPE_APP_MANAGER:
                    adKey = AdKey.APPMANAGER_RESULT_AD_KEY_POSITION1;
                    break;
                default:
                    break;
            }
        }
        return adKey;
    }

    /**
     * 获取需要特殊处理的adKey .
     */
    public static Set<String> getSpecialKeyValues() {
        // A new HashSet is built on every call, so changing it does not touch the enum. It holds
        // these seven key values with no defined order.
        Set<String> keys = new HashSet<>();
        keys.add(SCREEN_RESULT_AD_KEY_POSITION1.getKeyValue());
        keys.add(SPLASH_RESULT_AD_KEY_POSITION1.getKeyValue());
        keys.add(APPLOCK_RESULT_AD_KEY_POSITION1.getKeyValue());
        keys.add(APPPUB_RESULT_AD_KEY_POSITION1.getKeyValue());
        keys.add(CPUINTERSTITIAL_RESULT_AD_KEY_POSITION1.getKeyValue());
        keys.add(HAWK_RESULT_AD_KEY_POSITION1.getKeyValue());
        keys.add(PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1.getKeyValue());

        return keys;
    }

    /**
     * Returns a new array holding these eight slots in this fixed order on every call.
     */
    public static AdKey[] getFeaturedKeys(){
        return new AdKey[] {
                PUBLIC_SPACE_RESULT_AD_KEY_POSITION1,
                SCREEN_RESULT_AD_KEY_POSITION1,
                WEATHER_RESULT_AD_KEY_POSITION1,
                APPPUB_RESULT_AD_KEY_POSITION1,
                CPUINTERSTITIAL_RESULT_AD_KEY_POSITION1,
                PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1,
                HOMEBOOST_RESULT_AD_KEY_POSITION1,
                APPLOCK_RESULT_AD_KEY_POSITION1
        };
    }

    /**
     * 设置广告条数
     */
    public static void setAdCount(AdKey adKey, int count) {
        // Writes to the shared constant itself, so every later reader of adCount on this slot sees
        // the new value; a null adKey throws NullPointerException.
        adKey.adCount = count;
    }


    public static void setAdPreCacheNum(AdKey adKey, int count) {
        adKey.adPreCacheNum = count;
    }
    public static int getAdPreCacheNum(AdKey adKey) {
        return adKey.adPreCacheNum;
    }
    /**
     * Overwrites the pre-cache number on every constant, including any value set earlier for a
     * single slot through setAdPreCacheNum.
     */
    public static void setAllAdPreCacheNum(int count) {
        for (AdKey adKey : AdKey.values()) {
            adKey.adPreCacheNum = count;
        }
    }




    public static void setAdCardAnimation(AdKey adKey, int count) {
        adKey.adCardAnimation = count;
    }
    public static int  getAdCardAnimation(AdKey adKey) {
        return adKey.adCardAnimation;
    }

    @Override
    public String toString() {
        // For example, JUNK_RESULT_AD_KEY_POSITION1 prints as
        // JUNK_RESULT_AD_KEY_POSITION1(junk_ad_key_1)key:YOUR_AD_KEY_JUNK_1.
        return name() + "(" + id + ")key:" + getKeyValue();
    }

    /**
     * Public wrapper, because getKeyValue is package-private and cannot be called from outside
     * this package.
     */
    public String getKey() {
        return getKeyValue();
    }

    /**
     * Types without a case return 99999; this covers TYPE_SECOND through TYPE_APP_MANAGER and any
     * unknown value. For example, getTypeCode(TYPE_CPU) is 4223 and getTypeCode(TYPE_JUNK2) is
     * 99999.
     */
    public static int getTypeCode(int type){
        int typeCode = 99999;
        switch (type) {
            case AdKey.TYPE_JUNK:
                typeCode = 1223;
                break;
            case AdKey.TYPE_CPU:
                typeCode = 4223;
                break;
            case AdKey.TYPE_BOOST:
                typeCode = 2223;
                break;
            case AdKey.TYPE_ANTIVIRUS:
                typeCode = 3223;
                break;
            case AdKey.TYPE_NOTIFY:
                typeCode = 5223;
                break;
            case AdKey.TYPE_SCREEN:
                typeCode = 6323;
                break;
            case AdKey.TYPE_APPLOCK:
                typeCode = 11223;
                break;
            case AdKey.TYPE_SAVE_POWER:
                typeCode = 7323;
                break;


            case AdKey.TYPE_DEEP_SAVE_POWER:
                typeCode = 8323;
                break;

            case AdKey.TYPE_MAIN_PAGE:
                typeCode = 9323;
                break;
            case AdKey.TYPE_SPLASH:
                typeCode = 10223;
                break;

            case AdKey.TYPE_WEATHER:
                typeCode = 13223;
                break;


        }
        return typeCode;
    }

    /**
     * Same string that HAWK_RESULT_AD_KEY_POSITION1 returns as its key value.
     */
    public static final String APP_KEY = "YOUR_APP_KEY";



}
