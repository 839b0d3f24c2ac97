package com.ralrobex.spaceplus.screenlock;

/**
 * Empty class with no fields or methods.
 */
public class ScreenLockPlaceholder {

}
