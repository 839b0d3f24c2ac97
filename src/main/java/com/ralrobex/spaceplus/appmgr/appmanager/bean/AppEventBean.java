/*
 * One object carries every kind of app manager event; only the fields named for its type mean
 * anything, and the rest keep their defaults of false and 0.
 */
package com.ralrobex.spaceplus.appmgr.appmanager.bean;

/**
 * Payload of the "event_appmgr" topic. type 0: fast uninstall was switched off (success, and
 * whether to show the tips again); 1: the selection changed (showUninstallLayout, position of the
 * row); 2: a fast-uninstall batch ended, the tip may show; 3: a fast uninstall of the row at
 * position ended (success).
 */
public class AppEventBean {
    public int type;
    public boolean showTips;
    public boolean success;
    public boolean showUninstallLayout;
    public int position;

    public AppEventBean(int type) {
        this.type = type;
    }
}
