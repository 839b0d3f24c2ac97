/*
 * A single public static flag, false until some code sets it.
 */
package com.ralrobex.spaceplus.main.splashcard.action;

/**
 * While enabled, the home page shows no recommend card but the ad placeholder (card "h005").
 */
public class SplashCardSwitch {

    public static boolean enabled = false;
}
