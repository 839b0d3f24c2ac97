package com.zalvilor.android.browser.bean.event;

import androidx.annotation.Nullable;

/**
 * Browser处理埋点的类
 */
public class BrowserEventHandle {

    /**
     * One shared instance, created eagerly. A listener set on it receives events from every
     * caller.
     */
    private static final BrowserEventHandle instance = new BrowserEventHandle();

    /**
     * These are the values sent as the last argument of the page listener's onEvent. They tell a
     * page view ("1") from a click ("2").
     */
    public static final String PAGE_ACTION_PV = "1";
    public static final String PAGE_ACTION_CLICK = "2";

    public static BrowserEventHandle getInstance() {
        return instance;
    }

    public interface BrowserActionEventListener {
        void onEvent(@Nullable String entry, @Nullable String act, @Nullable String pwdType);

        void onActionEvent(@Nullable String entry, @Nullable String action, @Nullable String pwdType, @Nullable String valueSize,
                           @Nullable String keywords, @Nullable String url, @Nullable String name, @Nullable String entry1);
    }

    public interface BrowserPageEventListener {
        void onEvent(@Nullable String entry, @Nullable String pageName, @Nullable String entry2, @Nullable String pwdType, @Nullable String eventType);
    }

    public interface BrowserPageTimeListener {
        void onEvent(@Nullable String entry, @Nullable String page, @Nullable String duration);
    }

    /**
     * 上报行为事件
     *
     * @param entry     入口
     * @param action    行为
     * @param pwdType   類型
     * @param valueSize 大小
     * @param keywords  關鍵詞
     * @param url 網址連結
     * @param name 名稱
     */
    public void reportActionEvent(@Nullable String entry,@Nullable String action,@Nullable String pwdType,@Nullable String valueSize,@Nullable String keywords
            ,@Nullable String url,@Nullable String name,@Nullable String entry1) {
        // The event is always handed to ELog first. With no listener set, it is only logged and
        // goes nowhere else.
        ELog.log(entry,action,pwdType,valueSize,keywords,url,name,entry1);
        if (mActionListener != null) {
            mActionListener.onActionEvent(entry, action,pwdType,valueSize,keywords,url,name,entry1);
        }
    }

    /**
     * 上报行为事件
     *
     * @param entry    入口
     * @param act      行为
     * @param pwdType  密码类型
     */
    public void postActionEvent(@Nullable String entry, @Nullable String act, @Nullable String pwdType) {
        // The event is logged even when no action listener is set, and the listener gets the
        // three-argument onEvent, not onActionEvent.
        ELog.log(entry, act, pwdType);
        if (mActionListener != null) {
            mActionListener.onEvent(entry, act, pwdType);
        }
    }

    /**
     * 上报页面事件
     *
     * @param entry    入口
     * @param page     页面名称
     * @param entry2   二级入口
     * @param pwdType  密码类型
     * @param action   行为
     */
    public void postPageEvent(@Nullable String entry, @Nullable String page, @Nullable String entry2,
                              @Nullable String pwdType, @Nullable String action) {
        ELog.log(entry, page, entry2, pwdType, action);
        if (mPageListener != null) {
            mPageListener.onEvent(entry, page, entry2, pwdType, action);
        }
    }

    /**
     * 上报点击事件
     *
     * @param entry    入口
     * @param page     页面名称
     * @param entry2   二级入口
     * @param pwdType  密码类型
     */
    public void postPageEvent(@Nullable String entry, @Nullable String page, @Nullable String entry2,
                              @Nullable String pwdType) {
        // With no action given, a page event counts as a click.
        postPageEvent(entry, page, entry2, pwdType, PAGE_ACTION_CLICK);
    }

    /**
     * 上报点击事件，密码类型为空
     *
     * @param entry    入口
     * @param page     页面名称
     * @param entry2   二级入口
     */
    public void postPageEvent(@Nullable String entry, @Nullable String page, @Nullable String entry2) {
        // pwdType is sent as an empty string, not null.
        postPageEvent(entry, page, entry2, "");
    }

    /**
     * 上报PV，二级入口、pwdType为空
     *
     * @param entry 入口
     * @param page  页面名称
     */
    public void postPV(@Nullable String entry, @Nullable String page) {
        // A page view sends entry2 and pwdType as empty strings, never null.
        postPageEvent(entry, page, "", "", PAGE_ACTION_PV);
    }

    /**
     * 上报PV，二级入口为空
     *
     * @param entry   入口
     * @param page    页面名称
     * @param pwdType 密码类型
     */
    public void postPV(@Nullable String entry, @Nullable String page, @Nullable String pwdType) {
        postPageEvent(entry, page, "", pwdType, PAGE_ACTION_PV);
    }

    /**
     * 页面时间上报
     *
     * @param entry    入口
     * @param page     页面名称
     * @param duration 停留时间
     */
    public void postPageTime(@Nullable String entry, @Nullable String page, @Nullable String duration) {
        // The trailing null selects ELog's page-time overload, which logs only entry, page and
        // time.
        ELog.log(entry, page, duration, null);
        if (mPageTimeListener != null) {
            mPageTimeListener.onEvent(entry, page, duration);
        }
    }

    private BrowserActionEventListener mActionListener;
    private BrowserPageEventListener mPageListener;
    private BrowserPageTimeListener mPageTimeListener;

    /**
     * Each setter replaces any earlier listener. Passing null stops forwarding but keeps the
     * logging.
     */
    public void setActionEventListener(BrowserActionEventListener listener) {
        mActionListener = listener;
    }

    public void setPageListener(BrowserPageEventListener listener) {
        mPageListener = listener;
    }

    public void setPageTimeListener(BrowserPageTimeListener listener) {
        mPageTimeListener = listener;
    }
}
