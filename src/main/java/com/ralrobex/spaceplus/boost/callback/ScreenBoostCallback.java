/*
 * Gives the boost module two screen-state hooks; both are empty, so screen broadcasts change
 * nothing here.
 */
package com.ralrobex.spaceplus.boost.callback;

/**
 * The boost module's reaction to the screen turning on or off, called by ScreenBroadcastReceiver.
 * The screen-off cleaning itself is CleanScreenReceiver's; the boost module keeps no state yet
 * that depends on the screen, so both methods do nothing.
 */
public class ScreenBoostCallback {

    public void onScreenOn() {
    }

    public void onScreenOff() {
    }
}
