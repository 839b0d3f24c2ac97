package com.ralrobex.spaceplus.gamebox;

/**
 * The presenter side of the game box's screens.
 */
public interface BasePresenter {
}
