/*
 * Page identifiers for analytics, each a short code string passed as the page argument of page,
 * page-view and page-time reports. The codes are not contiguous, so a new page needs a code that
 * is not already listed here. Reusing an existing code would merge two pages in the reported data.
 */
package com.zalvilor.android.browser.bean.event;

public class EventConstants {

    /**--------------PAGE------------*/

    public static final String PAGE_MAIN_ACTIVITY = "e001";

    //url输入页面
    public  static final String PAGE_URL_SEARCH = "e002";

    //web浏览页面
    public static final String PAGE_WEB_BROWSER   = "e003";

    //书签页面
    public static final String PAGE_ADD_BOOKMARK = "e006";

    //書簽頁面
    public static final String PAGE_BOOKMARK = "e008";

    //設定頁面
    public static final String PAGE_SETTING   = "e009";


    //設定頁面-清除瀏覽記錄dialog
    public static final String PAGE_SETTING_CLEAN_RECORD   = "e010";

    //設定頁面-默認搜索引擎dialog
    public static final String PAGE_SETTING_SEARCH_ENGINE   = "e011";

    //設定頁面-字體大小dialog
    public static final String PAGE_SETTING_FONT_TEXT   = "e012";
    //下载弹窗
    public static final String PAGE_DOWNLOAD_DIALOG = "e013";


    //download
    public static final String PAGE_DOWNLOAD   = "e015";

}
