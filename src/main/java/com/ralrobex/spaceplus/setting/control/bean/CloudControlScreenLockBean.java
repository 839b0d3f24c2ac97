/*
 * @SerializedName maps the JSON key "switch", a Java keyword, onto mSwitch. chargingMenu reads 0
 * when absent.
 */
package com.ralrobex.spaceplus.setting.control.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Cloud control "lockscreen" section.
 */
public class CloudControlScreenLockBean {

    @SerializedName("switch")
    public Switch mSwitch;

    public static class Switch {
        public int chargingMenu;
    }
}
