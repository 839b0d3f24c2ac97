/*
 * open starts at 1, so isOpen holds unless the reply sends another number. bigFile itself is null
 * when absent.
 */
package com.ralrobex.spaceplus.setting.control.bean;

/**
 * Cloud control "setting" section.
 */
public class CloudControlSettingBean {

    public BigFile bigFile;

    public static class BigFile {
        public int open = 1;

        public boolean isOpen() {
            return open == 1;
        }
    }
}
