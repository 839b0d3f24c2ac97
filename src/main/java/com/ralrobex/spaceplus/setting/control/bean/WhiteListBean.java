/*
 * getData returns the parsed list itself, or null when the reply had no data.
 */
package com.ralrobex.spaceplus.setting.control.bean;

import java.util.List;

/**
 * The recommend white list reply: code "0" on success, data lists package names.
 */
public class WhiteListBean {

    public String code;
    public List<String> data;

    public List<String> getData() {
        return data;
    }
}
