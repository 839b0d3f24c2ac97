/*
 * Keeps one shared instance, made when the class loads, whose hide() has nothing to take off the
 * screen.
 */
package com.ralrobex.spaceplus.bubble;

/**
 * The bubble tip that points at a new feature. Nothing in the app shows one yet, so hiding it
 * leaves nothing on screen.
 */
public class BubbleTipManager {

    private static final BubbleTipManager instance = new BubbleTipManager();

    public static BubbleTipManager getInstance() {
        return instance;
    }

    public void hide() {
    }
}
