/*
 * Shortens the default row-removal animation to 120 ms; other animations keep
 * DefaultItemAnimator's durations.
 */
package com.ralrobex.spaceplus.boost.view;

/**
 * Row animations of the process list: short removals, so the rocket follows soon after a clean.
 */
public class ProcessItemAnimator extends ItemAnimatorBase {

    public ProcessItemAnimator() {
        setRemoveDuration(120);
    }
}
