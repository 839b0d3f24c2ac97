/*
 * An immutable value: all three fields are final and set once in the constructor. The sign of the
 * state decides whether the game is shown: above 0 it is, and at 0 or below it is not.
 */
package com.ralrobex.spaceplus.gamebox.data;

/**
 * A row of the my_game table: the game's package name, its label and its state (1 known to
 * GameFilter, 2 confirmed by the server, 3 added by the user; -1 removed by the user, -2 not a game
 * by the server's word). A state above 0 is a game shown in the box.
 */
public class MyGame {

    private final String id;
    private final String name;
    private final int state;

    /**
     * The state is stored as given; nothing here checks it against the listed values.
     */
    public MyGame(String id, String name, int state) {
        this.id = id;
        this.name = name;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
