/*
 * Reported with the finger lift; STOP means no clear direction.
 */
package com.ralrobex.spaceplus.junk.view;

/**
 * Which way a scroll went when the finger left the screen.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
