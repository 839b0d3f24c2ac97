/*
 * The menu view is built once, and each item is wired to its index in ITEM_IDS, so that array's
 * order fixes the numbers passed to onSortSelected. A click dismisses the popup before calling the
 * listener, so the listener may open another popup at once. show hands the window to PopupManager
 * after showing it. The move item stays as setSdCardReady last set it.
 */
package com.ralrobex.spaceplus.appmgr.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralrobex.spaceplus.appmgr.R;
import com.ralrobex.spaceplus.util.PopupManager;

/**
 * The sort menu under the sort label: 0 name, 1 size, 2 usage, and 3 "move to SD card", which is
 * offered only while an SD card is ready.
 */
public class SortPopupMenu {

    public interface SortSelectListener {
        void onSortSelected(int which);
    }

    /**
     * Each id's index is the value the listener receives; reordering the array changes what every
     * number means.
     */
    private static final int[] ITEM_IDS = {R.id.appmgr_sort_name, R.id.appmgr_sort_size,
            R.id.appmgr_sort_freq, R.id.appmgr_sort_move};

    private final PopupWindow popupWindow;
    private final View contentView;
    private SortSelectListener listener;

    public SortPopupMenu(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.appmgr_popup_sort, null, false);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // A final copy of the loop index for the anonymous listener.
            final int which = i;
            contentView.findViewById(ITEM_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onSortSelected(which);
                    }
                }
            });
        }
        // Focusable (the last argument), so the popup takes key events and Back dismisses it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background, which some platform versions need before outside touches
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void setSdCardReady(boolean ready) {
        contentView.findViewById(R.id.appmgr_sort_move).setVisibility(ready ? View.VISIBLE : View.GONE);
    }

    public void setOnSortSelectedListener(SortSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        PopupManager.getInstance().add(popupWindow);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
