/*
 * Holds one card, filled once by the constructor; its fields are public and can be changed.
 * toString joins type and title with a space, e.g. "10001 " followed by the boost title.
 */
package com.ralrobex.spaceplus.setting.recommend.bean;

import android.content.Intent;

/**
 * One recommendation card of a result page: another feature, with what opens it.
 */
public class RecommendDisplayBean {

    public String type;
    public String title;
    public String desc;
    public Intent intent;

    public RecommendDisplayBean(String type, String title, String desc, Intent intent) {
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.intent = intent;
    }

    @Override
    public String toString() {
        return type + " " + title;
    }
}
