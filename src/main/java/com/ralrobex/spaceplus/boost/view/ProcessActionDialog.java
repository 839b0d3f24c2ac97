/*
 * Shows one ProcessModel's icon, name and formatted memory size with three buttons. A tap closes
 * the dialog and passes the model to the matching ProcessActionListener method. AppIconLoader
 * loads the icon first, and setItemInfo can replace it with the drawable already shown in the list
 * row. The dialog keeps the model it was built with, and the listener may be set or changed at any
 * time before a tap.
 */
package com.ralrobex.spaceplus.boost.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.icon.AppIconLoader;

/**
 * Details of one listed app with its actions: ignore it (white list), force-stop it, or clean it.
 */
public class ProcessActionDialog extends Dialog implements View.OnClickListener {

    public interface ProcessActionListener {
        void onIgnore(ProcessModel model);

        void onForceStop(ProcessModel model);

        void onClean(ProcessModel model);
    }

    private final ProcessModel model;
    private ProcessActionListener listener;

    public ProcessActionDialog(Context context, ProcessModel model) {
        super(context);
        this.model = model;
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.boost_dialog_process_action);
        ((TextView) findViewById(R.id.process_name)).setText(model.getAppName());
        ((TextView) findViewById(R.id.process_size)).setText(SizeFormatter.toShortString(model.getMemorySize()));
        AppIconLoader.getInstance().loadIcon((ImageView) findViewById(R.id.process_icon), model.getPackageName(), false);
        findViewById(R.id.process_ignore).setOnClickListener(this);
        findViewById(R.id.process_force_stop).setOnClickListener(this);
        findViewById(R.id.process_clean).setOnClickListener(this);
    }

    /** Shows the row's icon as it is already loaded there. */
    public void setItemInfo(ProcessItemInfo holder) {
        // Only a row whose icon already has a drawable replaces the loaded one; an empty row icon
        // leaves it as is.
        if (holder.icon.getDrawable() != null) {
            ((ImageView) findViewById(R.id.process_icon)).setImageDrawable(holder.icon.getDrawable());
        }
    }

    public void setListener(ProcessActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every tap, even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.process_ignore) {
            listener.onIgnore(model);
        } else if (id == R.id.process_force_stop) {
            listener.onForceStop(model);
        } else if (id == R.id.process_clean) {
            // Cleaning one app from here takes it even when its row was not ticked.
            model.setChecked(true);
            listener.onClean(model);
        }
    }
}
