/*
 * Static checks used before showing ads: whether a slot or its fallback slot has cached ads,
 * whether a network connection is up, and whether the local time lies inside a daily window.
 * isInTimeRange relies on parseTimeRange to split each "HH:mm" bound into hour and minute, then
 * builds today's timestamps from them.
 */
package com.ralrobex.spaceplus.ad.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.Pair;

import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdLogTags;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

import java.util.Calendar;
import java.util.TimeZone;

public class AdDisplayChecker {
    /**
     * Has no condition and returns true on every call.
     */
    public static boolean isEnabled(){
        return true;
    }

    /**
     * A slot counts as available when it has cached ads of its own. Otherwise the APPLOCK and
     * SCREEN slots fall back to the APPPUB cache and every other slot falls back to the
     * PUBLIC_SPACE cache. For example, JUNK_RESULT_AD_KEY_POSITION1 with 0 cached returns true if
     * PUBLIC_SPACE has 1 cached. PUBLIC_SPACE itself with 0 cached checks its own cache again and
     * returns false.
     */
    public static boolean isAdAvailable(AdKey adKey){
        if (AdManager.getInstance().getCachedCount(adKey) > 0) {

        } else if (AdKey.APPLOCK_RESULT_AD_KEY_POSITION1 == adKey
                || AdKey.SCREEN_RESULT_AD_KEY_POSITION1 == adKey) {
            if (AdManager.getInstance().getCachedCount(AdKey.APPPUB_RESULT_AD_KEY_POSITION1) <= 0) {
                return false;
            }
        } else {
            if (AdManager.getInstance().getCachedCount(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1) <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any Exception while reaching the connectivity service is swallowed and reported as not
     * connected; a null active network also counts as not connected.
     */
    public static boolean isNetworkConnected(){
        try{
            ConnectivityManager cm=(ConnectivityManager) SpaceApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni=cm.getActiveNetworkInfo();
            if(ni!=null&&ni.isConnected()){
                return true;
            }
        }catch(Exception e){

        }
        return false;
    }

    /**
     * Both bounds are placed on today's date in the default time zone, and both comparisons are
     * inclusive. With start "09:30" and end "18:00", 12:00 returns true while 08:00 and 19:00
     * return false. Because both bounds share one day, a window whose end is before its start,
     * such as 22:00 to 06:00, never returns true.
     */
    public static boolean isInTimeRange(String ad_open_start_time, String ad_open_end_time){
        // 先取出系统当前时间
        long currTime = System.currentTimeMillis();

        // 分别将规定时间段的时间拆开解析
        Pair<Integer, Integer> startTime = parseTimeRange(ad_open_start_time);
        Pair<Integer, Integer> endTime = parseTimeRange(ad_open_end_time);

        // If either bound fails to parse, the method treats the time as outside the window.
        if(startTime == null || endTime == null){
            if(DebugUtils.isDebug()){
                NLog.i(AdLogTags.TAG, "\u65f6\u95f4\u5b57\u7b26\u4e32\u683c\u5f0f\u4e0d\u6807\u51c6\uff0c\u65e0\u6cd5\u89e3\u6790\uff0c\u8ba4\u4e3a\u4e0d\u5728\u65f6\u95f4\u95f4\u9694\u5185, \u8fd4\u56defalse");
            }
            return false;
        }

        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTimeZone(TimeZone.getDefault());

        // 首先取出规定开始时间组装时间戳
        tempCalendar.set(Calendar.HOUR_OF_DAY, startTime.first);
        tempCalendar.set(Calendar.MINUTE, startTime.second);
        tempCalendar.set(Calendar.SECOND, 0);
        // Only the time fields are replaced, so the date stays today's. Calendar is lenient by
        // default, so an hour such as 25 rolls over into the next day.
        if(currTime < tempCalendar.getTimeInMillis()){
            if(DebugUtils.isDebug()){
                NLog.i(AdLogTags.TAG, "\u73b0\u5728\u65f6\u95f4\u662f %s, \u89c4\u5b9a\u533a\u95f4\u5f00\u59cb\u65f6\u95f4\u662f %s, \u8fd4\u56defalse", currTime, tempCalendar.getTimeInMillis());
            }
            return false; // 当前时间在规定时间段之前
        }

        tempCalendar.set(Calendar.HOUR_OF_DAY, endTime.first);
        tempCalendar.set(Calendar.MINUTE, endTime.second);
        tempCalendar.set(Calendar.SECOND, 0);
        if(currTime > tempCalendar.getTimeInMillis()){
            if(DebugUtils.isDebug()){
                NLog.i(AdLogTags.TAG, "\u73b0\u5728\u65f6\u95f4\u662f %s, \u89c4\u5b9a\u533a\u95f4\u7ed3\u675f\u65f6\u95f4\u662f %s, \u8fd4\u56defalse", currTime, tempCalendar.getTimeInMillis());
            }
            return false; // 当前时间在规定时间之后
        }
        // 在时间间隔内
        if(DebugUtils.isDebug()){
            NLog.i(AdLogTags.TAG, "\u5728\u65f6\u95f4\u95f4\u9694\u5185\uff0c\u8fd4\u56detrue");
        }
        return true;
    }

    /**
     * Returns null for a null string or for one that does not split into exactly two parts, such
     * as "09:30:00" or "0930". "09:" also fails, because split drops the trailing empty part. A
     * part that is not an integer, such as " 9" in " 9:30", makes Integer.valueOf throw
     * NumberFormatException, and isInTimeRange does not catch it.
     */
    private static Pair<Integer, Integer> parseTimeRange(String timeRangeStr){
        Pair<Integer, Integer> rt = null;
        if(timeRangeStr != null){
            String[] splits = timeRangeStr.split(":");
            if(splits.length != 2){
                if(DebugUtils.isDebug()){
                    NLog.i(AdLogTags.TAG, "\u65f6\u95f4\u4e0d\u6807\u51c6\uff0c\u89e3\u6790\u5931\u8d25\uff0c\u65f6\u95f4\u5b57\u7b26\u4e32\u662f: %s", timeRangeStr);
                }
            }else{
                rt = new Pair<>(Integer.valueOf(splits[0]), Integer.valueOf(splits[1]));
            }
        }
        return rt;
    }
}
