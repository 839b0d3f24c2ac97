/*
 * Holds the family apps reply. getData returns the very list the parser filled, or null when data
 * was absent. Each FamilyApp has name, packageName and url as strings.
 */
package com.ralrobex.spaceplus.setting.control.bean;

import java.util.List;

/**
 * The family apps reply: code "0" on success, data lists the maker's other apps.
 */
public class HawkFamilyBean {

    public String code;
    public List<FamilyApp> data;

    public List<FamilyApp> getData() {
        return data;
    }

    public static class FamilyApp {
        public String name;
        public String packageName;
        public String url;
    }
}
