/*
 * Holds the settings for four dialogs, each as two strings. The reader has to parse the count or
 * compare the switch as text. A dialog object is null when its key is absent, so each must be
 * checked before its fields are read.
 */
package com.ralrobex.spaceplus.setting.control.bean;

/**
 * Cloud control "noticeDialog" section: per dialog a daily count limit and an off switch ("1").
 */
public class CloudControlNoticeDialogBean {

    public AntivirusBean antivirus;
    public ApplockBean applock;
    public BoostBean boost;
    public SavedBatteryBean savedBattery;

    public static class AntivirusBean {
        public String antivirusCount;
        public String antivirusDialogSwitch;
    }

    public static class ApplockBean {
        public String applockCount;
        public String applockDialogSwitch;
    }

    public static class BoostBean {
        public String boostCount;
        public String boostDialogSwitch;
    }

    public static class SavedBatteryBean {
        public String savedBatteryCount;
        public String savedBatteryDialogSwitch;
    }
}
