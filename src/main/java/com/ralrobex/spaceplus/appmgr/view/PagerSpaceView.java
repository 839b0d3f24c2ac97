package com.ralrobex.spaceplus.appmgr.view;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.spaceplus.appmgr.R;
import com.ralrobex.spaceplus.util.SizeFormatter;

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
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long total = (long) stat.getBlockCount() * stat.getBlockSize();
        long free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        setText(getContext().getString(R.string.appmgr_space_used, SizeFormatter.toShortString(total - free),
                SizeFormatter.toShortString(total)));
        setVisibility(View.VISIBLE);
    }
}
