/*
 * Plain holder of the header values that CompleteFragment reads when it draws a result page
 * header. Unset ints stay 0: a titleColor of 0 keeps the default colour, and iconRes and itemCount
 * are passed on as they are.
 */
package com.ralrobex.spaceplus.base.view.complete;

/**
 * What the header of a result page shows: its title, the title's colour (a colour resource), the
 * icon, the description and how many cards are under it.
 */
public class ResultView {

    private CharSequence title;
    private int titleColor;
    private int iconRes;
    private String description;
    private int itemCount;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Takes a colour resource id, not a colour value; CompleteFragment resolves it through
     * getResources().
     */
    public void setTitleColor(int colorRes) {
        this.titleColor = colorRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
