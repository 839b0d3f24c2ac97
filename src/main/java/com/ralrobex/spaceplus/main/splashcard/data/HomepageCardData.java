/*
 * Filled by HomepageCardAction.getCardModel, which sets every field including the inherited type
 * and number; unset resource ints would be 0.
 */
package com.ralrobex.spaceplus.main.splashcard.data;

/**
 * A recommend card on the home page: icon, text, and a button with its text and background.
 */
public class HomepageCardData extends BaseCardModel {

    /** Drawable resource of the icon. */
    public int iconRes;

    public CharSequence text;

    public CharSequence buttonText;

    /** Drawable resource of the button's background. */
    public int buttonBackground;
}
