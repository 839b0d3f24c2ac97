/*
 * Builds analytics records for ad events, serializes them as JSON, and maps ad slots to id
 * strings. An AdverEvent is filled in by one of its constructors. toJson then writes its
 * eventname, page, content, action, usertype and order fields into one JSONObject string. The two
 * static lookups, getAdverPosition and getAdIdByKey, produce the same family of id strings, so an
 * id change has to be made in both.
 */
package com.ralrobex.spaceplus.ad.adver;

import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralsadex.framework.log.NLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AdverEvent extends AnalyticsEvent{
    private static final String TABLE_NAME = "space_ad";
    private static final String TAG = AdverEvent.class.getSimpleName();
    /**
     * Starts as the table name, and toJson writes it as eventname; neither constructor changes it.
     */
    public String mName = TABLE_NAME;
    public String mEntry;
    public String mContent;
    public String mAction;
    public String mUsertype;
    public String mPage;
    public String mOrder;
    /**
     * uiCategory is accepted but not stored. mOrder starts empty rather than null so toJson still
     * emits an order key. A null page is replaced by "-1".
     */
    public  AdverEvent(String uiCategory, String page, String action, String content){

        mOrder = "";
        mContent = content;
        mAction = action;
        mPage = page;

        if(page == null){
            mPage = "-1";
        }
    }
    /**
     * Same as the four-argument form but keeps the caller's order; a null order is stored as null
     * and so drops out of the JSON.
     */
    public  AdverEvent(String uiCategory, String page, String action, String content,String order){
        mOrder = order;
        mContent = content;
        mAction = action;
        mPage = page;
        if(page == null){
            mPage = "-1";
        }
    }
    @Override
    public String toJson() {
        // JSONObject.put with a null value removes the key, so null fields such as an unset
        // mUsertype are absent from the output rather than written as null.
        JSONObject jobj = new JSONObject();
        try{
            jobj.put("eventname", mName);
            jobj.put("page", mPage);
            jobj.put("content", mContent);
            jobj.put("action", mAction);
            jobj.put("usertype", mUsertype);
            jobj.put("order", mOrder);
        }catch(JSONException e){
            if (DebugUtils.isDebug()) {
                NLog.printStackTrace(e);
            }
        }
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, jobj.toString());
        }
        return jobj.toString();
    }

    /**
     * Turns a position code and a 1-based slot index into an ad id. adIndex 1 picks the first id
     * and any other value the second, so ("8004", 1) gives "1018003" and ("8004", 2) gives
     * "1018009". These are the ids getAdIdByKey returns for the CPU positions 1 and 2. The "a007"
     * and "a501" codes ignore adIndex, an unknown code returns the empty string, and a null
     * position throws NullPointerException from the String switch.
     */
    public static String getAdverPosition(String position,int adIndex){
        String adid = "";
        switch (position){
            case "2004":
                adid = adIndex == 1 ?"1018002":"1018008";
                break;
            case "8004":
                adid = adIndex == 1 ?"1018003":"1018009";
                break;
            case "3003":
                adid = adIndex == 1 ?"1018004":"1018010";
                break;
            case "6002":
                adid = adIndex == 1 ?"1018005":"1018011";
                break;
            case "7007":
                adid = adIndex == 1 ?"1018006":"1018012";
                break;
            case "a007":
                adid = "1018013";
                break;
            case "a501":
                adid = "1018014";
                break;

        }
        return adid;
    }

    /**
     * Returns the empty string for null. Each id must match the one getAdverPosition gives for the
     * same slot, e.g. JUNK_RESULT_AD_KEY_POSITION2 and ("2004", 2) both give "1018008".
     */
    public static String getAdIdByKey(AdKey key){
        String s = "";
        if(key == null){
            return s;
        }
        switch (key) {
            case JUNK_RESULT_AD_KEY_POSITION1:
                s = "1018002";
                break;
            case JUNK_RESULT_AD_KEY_POSITION2:
                s = "1018008";
                break;
            case CPU_RESULT_AD_KEY_POSITION1:
                s = "1018003";
                break;
            case CPU_RESULT_AD_KEY_POSITION2:
                s = "1018009";
                break;
            case BOOST_RESULT_AD_KEY_POSITION1:
                s = "1018004";
                break;
            case BOOST_RESULT_AD_KEY_POSITION2:
                s = "1018010";
                break;
            case ANTIVIRUS_RESULT_AD_KEY_POSITION1:
                s = "1018005";
                break;
            case ANTIVIRUS_RESULT_AD_KEY_POSITION2:
                s = "1018011";
                break;
            case NOTIFY_RESULT_AD_KEY_POSITION1:
                s = "1018006";
                break;
            case NOTIFY_RESULT_AD_KEY_POSITION2:
                s = "1018012";
                break;

            case SCREEN_RESULT_AD_KEY_POSITION1:
                s = "1018013";
                break;

            case APPLOCK_RESULT_AD_KEY_POSITION1:
                s = "1018014";
                break;

            case SAVEPOWER_RESULT_AD_KEY_POSITION1:
                s = "1018015";
                break;
            case MAINPAGE_RESULT_AD_KEY_POSITION1:
                s = "1018016";

                break;
            case PUBLIC_SPACE_RESULT_AD_KEY_POSITION1:
                s = "1018017";
                break;
            case SPLASH_RESULT_AD_KEY_POSITION1:
                s = "1018018";
                break;
            case INTERSTITIAL_RESULT_AD_KEY_POSITION1:
                s = "1018019";
                break;
            case WEATHER_RESULT_AD_KEY_POSITION1:
                s = "1018020";
                break;
            case HAWK_RESULT_AD_KEY_POSITION1:
                s= "1018021";
                break;
            case SECOND_RESULT_AD_KEY_POSITION1:
                s= "1018022";
                break;
            case APPPUB_RESULT_AD_KEY_POSITION1:
                s= "1018025";
                break;
            case CPUINTERSTITIAL_RESULT_AD_KEY_POSITION1:
                s= "1018023";
                break;
            case HOMEBOOST_RESULT_AD_KEY_POSITION1:
                s= "1018026";
                break;
            case JUNK2_RESULT_AD_KEY_POSITION1:
                s= "1018027";
                break;

            case TAPBOOST_RESULT_AD_KEY_POSITION1:
                s= "1018028";
                break;

            case APPMANAGER_RESULT_AD_KEY_POSITION1:
                s= "1018029";
                break;



            case JUNKINTERSTITIAL_RESULT_AD_KEY_POSITION1:
                s= "1018030";
                break;
            case PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1:
                s= "1018031";
                break;

            // DEEPSAVEPOWER_RESULT_AD_KEY_POSITION1 has no case above, so it lands here and keeps
            // the empty string.
            default:
                break;
        }
        return s;
    }
}
