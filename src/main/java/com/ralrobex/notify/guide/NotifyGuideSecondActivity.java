/*
 * Reuses the whole first guide, button included, and changes only the text resource that
 * getGuideText returns.
 */
package com.ralrobex.notify.guide;

import com.ralrobex.spaceplus.R;

/**
 * Guide shown after the first one, while access is missing or the blocker is off.
 */
public class NotifyGuideSecondActivity extends NotifyGuideActivity {

    @Override
    protected int getGuideText() {
        return R.string.notify_guide_second_text;
    }
}
