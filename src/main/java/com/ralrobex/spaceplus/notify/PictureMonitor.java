/*
 * Static with no state, so nothing needs creating or setting up before calling it.
 */
package com.ralrobex.spaceplus.notify;

/**
 * Told by SecularService when the camera has taken a new picture. No notice reacts to new
 * pictures yet, so this does nothing.
 */
public class PictureMonitor {

    public static void onNewPicture() {
    }
}
