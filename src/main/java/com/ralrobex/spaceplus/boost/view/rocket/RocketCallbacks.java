/*
 * Declares the two callbacks RocketAnimatorView calls: one when a non-static rocket finishes
 * rising and one when the launch ends.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

/**
 * Callbacks of RocketAnimatorView.
 */
public class RocketCallbacks {

    public interface RocketClickListener {
        /** The rocket has flown off; newState and data are the values given to startRocket. */
        void onRocketFinished(boolean newState, Object data);
    }

    public interface RocketUpCallback {
        /** The rocket stands ready to launch. */
        void onRocketUp();
    }
}
