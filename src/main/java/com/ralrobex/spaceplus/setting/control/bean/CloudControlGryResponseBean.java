/*
 * data maps each switch name to a string value. Map.get gives null for an unknown name, and data
 * is null when the reply has none.
 */
package com.ralrobex.spaceplus.setting.control.bean;

import java.util.Map;

/**
 * The gray config reply: code "0" on success, data holds the feature switches by name.
 */
public class CloudControlGryResponseBean {

    public String code;
    public Map<String, String> data;
}
