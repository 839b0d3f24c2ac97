/*
 * Holds the display section's two CPU shortcut switches. cpuControl is null when the reply omits
 * it.
 */
package com.ralrobex.spaceplus.setting.control.bean;

/**
 * Cloud control "display" section.
 */
public class CloudControlDisplayBean {

    public CpuControl cpuControl;

    public static class CpuControl {
        public int cpushortcut;
        public int cpushortcutSecondSwitch;
    }
}
