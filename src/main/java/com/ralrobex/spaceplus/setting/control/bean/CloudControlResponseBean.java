/*
 * Maps the whole config reply into one object per section. Four sections get typed beans,
 * advertisement reuses AdConfigBean's AdvertiseBean, and the rest land in HashMap subclasses.
 * ConfigPreferences.saveConfig keys a saved section by its class name, so giving each untyped
 * section its own class keeps their stored entries apart.
 */
package com.ralrobex.spaceplus.setting.control.bean;

import java.util.HashMap;

/**
 * The cloud control config reply: code "0" on success, data holds the sections. Sections that no
 * feature reads yet keep whatever the server sent, each under its own type.
 */
public class CloudControlResponseBean {

    public String code;
    public Data data;

    public static class Data {
        public CloudControlDisplayBean display;
        public NoticeBar noticeBar;
        public CloudControlNoticeDialogBean noticeDialog;
        public CloudControlNoticeToastBean noticeToast;
        public PopupWindow popupWindow;
        public Wording wording;
        public CloudControlSettingBean setting;
        public Rubbish rubbish;
        public AutoAcceleration autoacceleration;
        public CloudControlScreenLockBean lockscreen;
        public CleaningRules cleaningRules;
        public MobAd mobAd;
        public AdConfigBean.AdvertiseDataBean.AdvertiseBean advertisement;
    }

    /**
     * Extending HashMap<String, Object> lets Gson accept any keys. Nested objects arrive as maps
     * and numbers as Double.
     */
    public static class NoticeBar extends HashMap<String, Object> {
    }

    public static class PopupWindow extends HashMap<String, Object> {
    }

    public static class Wording extends HashMap<String, Object> {
    }

    public static class Rubbish extends HashMap<String, Object> {
    }

    public static class AutoAcceleration extends HashMap<String, Object> {
    }

    public static class CleaningRules extends HashMap<String, Object> {
    }

    public static class MobAd extends HashMap<String, Object> {
    }
}
