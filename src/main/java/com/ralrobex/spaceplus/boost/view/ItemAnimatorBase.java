package com.ralrobex.spaceplus.boost.view;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Base of the boost list's row animators.
 */
public class ItemAnimatorBase extends DefaultItemAnimator {
}
