/*
 * TextView that, once attachTo is called, formats the current storage figures into a single line,
 * or hides itself when it is given no container.
 */
package com.ralrobex.spaceplus.appmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.spaceplus.appmgr.R;
import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StorageUtils;

/**
 * The storage header of the app manager: used and total internal storage. It shows only inside the
 * app manager's screen, whose content container it is attached to.
 */
public class PagerSpaceView extends TextView {

    public PagerSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(ViewGroup container) {
        if (container == null) {
            setVisibility(View.GONE);
            return;
        }
        StorageInfo storage = StorageUtils.getStorageInfo();
        // Used space is total minus free, so 64 GB total with 20 GB free passes sizes of 44 GB and
        // 64 GB, used first, to appmgr_space_used.
        setText(getContext().getString(R.string.appmgr_space_used,
                SizeFormatter.toShortString(storage.total - storage.free), SizeFormatter.toShortString(storage.total)));
        setVisibility(View.VISIBLE);
    }
}
