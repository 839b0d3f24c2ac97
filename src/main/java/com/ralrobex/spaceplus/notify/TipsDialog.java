/*
 * The Builder gathers the texts, colour, icon and callback, then builds, types and shows the
 * dialog in one step; the dialog keeps the builder and reads it in onCreate. The callback is first
 * asked to prepare with the saved state, then for its content view, which is placed between the
 * icon and the buttons.
 */
package com.ralrobex.spaceplus.notify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrobex.space.R;

/**
 * A notice dialog: an icon, the content its callback makes, a cancel and a coloured confirm
 * button. Built from a non-activity context it shows over other apps.
 */
public class TipsDialog extends Dialog {

    public interface Callback {
        void onCreate(Bundle args);

        View createContentView(Context c);

        void onConfirm(View v);

        void onCancel(View v);
    }

    private final Builder builder;

    private TipsDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notify_tips_dialog);
        ((ImageView) findViewById(R.id.tips_icon)).setImageResource(builder.iconRes);
        // onCreate runs before createContentView, so the callback can prepare state the view
        // needs.
        builder.callback.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.tips_content)).addView(builder.callback.createContentView(getContext()));
        Button cancel = findViewById(R.id.tips_cancel);
        cancel.setText(builder.cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the callback sees a closed dialog and may
                // open another.
                dismiss();
                builder.callback.onCancel(v);
            }
        });
        Button confirm = findViewById(R.id.tips_confirm);
        confirm.setText(builder.confirmText);
        // An unset colour is 0, which is fully transparent.
        confirm.setBackgroundColor(builder.buttonColor);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                builder.callback.onConfirm(v);
            }
        });
    }

    public static class Builder {
        private final Context context;
        /**
         * The texts default to null when their setters are not called.
         */
        private String cancelText;
        private String confirmText;
        private int buttonColor;
        private int iconRes;
        /**
         * Required: onCreate calls it with no null check.
         */
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setConfirmText(String text) {
            confirmText = text;
            return this;
        }

        public Builder setButtonColor(int color) {
            buttonColor = color;
            return this;
        }

        public Builder setIconRes(int res) {
            iconRes = res;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public TipsDialog show() {
            TipsDialog dialog = new TipsDialog(this);
            // An activity context shows as an ordinary dialog; any other context needs an overlay
            // window type, which also needs the overlay permission.
            if (!(context instanceof Activity)) {
                // API 26 and later only accept TYPE_APPLICATION_OVERLAY for this; older versions
                // use TYPE_SYSTEM_ALERT.
                dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.show();
            return dialog;
        }
    }
}
