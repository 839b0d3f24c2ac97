/*
 * Static shortcuts that forward analytics calls to the BrowserEventHandle singleton and fill the
 * positional arguments it does not use with null or empty strings. Page events go out with the
 * click action code, and page views use whatever entry is held in currentPageEntry. Each action
 * helper puts its values into particular slots of the eight-argument reportActionEvent. The static
 * entry fields are shared mutable state with no synchronization, so callers set currentPageEntry
 * before calling reportPV.
 */
package com.zalvilor.android.browser.bean.event;

/**
 * 埋点打点
 */
public class BrowserPageEvent {

    public static String currentPageEntry;
    public static String currentActionEntry;


    /**
     * Delegates with an empty third argument, which reaches postPageEvent in its pwdType position.
     */
    public static void reportActionEvent(String act, String entry) {
        reportActionEvent(act, entry, "");
    }

    public static void reportActionEvent(String act, String entry, String duration) {
        reportPageEvent(act, entry, duration);
    }

    /**
     * Entry is sent as null, so ELog prints it as the text null, and the third argument is placed
     * in the pwdType slot of postPageEvent.
     */
    public static void reportPageEvent(String act, String entry, String duration) {
        BrowserEventHandle.getInstance().postPageEvent(null, act, entry, duration,
                BrowserEventHandle.PAGE_ACTION_CLICK);
    }

    /**
     * Uses the two-argument postPV, so the secondary entry and pwdType go out as empty strings
     * with action code 1.
     */
    public static void reportPV(String pageName) {
        BrowserEventHandle.getInstance().postPV(currentPageEntry, pageName);
    }

    public static void reportPageTime(String pageName, String duration) {
        // Entry is null here, so only the page name and duration reach the page-time listener.
        BrowserEventHandle.getInstance().postPageTime(null, pageName, duration);
    }

    public static void actionEvent(String action,  String pwdType) {
        BrowserEventHandle.getInstance().reportActionEvent(action, null, pwdType,
                null, null, null, null, null);
    }

    public static void actionEvent(String pwdType) {
        BrowserEventHandle.getInstance().reportActionEvent(null, null, pwdType,
                null, null, null, null, null);
    }

    //下载文件大小
    public static void downSizeActionEvent(String action,  String pwdType,  String size) {
        BrowserEventHandle.getInstance().reportActionEvent(null, pwdType, null,
                size, null, null, null, null);
    }

    //搜索关键词、关键词URL
    public static void keywordsActionEvent(String action,  String keywords,  String url) {
        BrowserEventHandle.getInstance().reportActionEvent(null, null, null,
                null, keywords, url, null, null);
    }

    //書簽-網址,書簽-名稱
    public static void bookmarkNameActionEvent(String action,  String pwdType,  String url,String name) {
        BrowserEventHandle.getInstance().reportActionEvent(null, pwdType, null,
                null, null, url, name, null);
    }

    //更多功能
    public static void moreFeatureActionEvent(String action,  String entry1) {
        BrowserEventHandle.getInstance().reportActionEvent(null, null, null,
                null, null, null, null, entry1);
    }


}
