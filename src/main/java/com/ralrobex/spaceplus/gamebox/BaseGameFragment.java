/*
 * Cards keep their settings in the fragment's arguments, which must be set before asDialog() or
 * isDialog() is used. The handler is bound to the main looper, so runnables posted through
 * getHandler() run on the UI thread.
 */
package com.ralrobex.spaceplus.gamebox;

import android.os.Handler;
import android.os.Looper;

import com.ralrobex.spaceplus.base.BaseFragment;

/**
 * Base of the game box's cards: the "entry" argument they were opened with and whether they are
 * shown in the dialog that the launcher shortcut opens.
 */
public abstract class BaseGameFragment extends BaseFragment {

    private static final String ARG_DIALOG = "dialog";
    private final Handler handler = new Handler(Looper.getMainLooper());

    public String getEntry() {
        return ensurePageEntry();
    }

    /** Marks the card as shown in the shortcut's dialog; call before it is added. */
    public BaseGameFragment asDialog() {
        // getArguments() is only non-null once the fragment was given arguments, as
        // GameWallFragment.newInstance() does.
        getArguments().putBoolean(ARG_DIALOG, true);
        return this;
    }

    public boolean isDialog() {
        // Reads false when the flag was never put.
        return getArguments().getBoolean(ARG_DIALOG);
    }

    public Handler getHandler() {
        return handler;
    }
}
