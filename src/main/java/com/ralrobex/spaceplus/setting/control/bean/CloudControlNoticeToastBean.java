/*
 * Holds the boost toast switches as strings. boost is null when the section omits it.
 */
package com.ralrobex.spaceplus.setting.control.bean;

/**
 * Cloud control "noticeToast" section.
 */
public class CloudControlNoticeToastBean {

    public BoostBean boost;

    public static class BoostBean {
        public String boostOverToastSwitch;
        public String boostUnUseToastSwitch;
    }
}
