/*
 * A thin wrapper over TipsDialog: Builder forwards each setter to a TipsDialog.Builder, and
 * Listener narrows the callback to one abstract confirm method. Listener stays abstract, so
 * subclasses still supply onCreate and createContentView.
 */
package com.ralrobex.spaceplus.notify;

import android.content.Context;
import android.view.View;

/**
 * The notice dialog (TipsDialog) as the message dialogs build it: a listener with one confirm
 * click, and cancel doing nothing more than closing.
 */
public class ConfirmTipsDialog {

    public abstract static class Listener implements TipsDialog.Callback {

        public abstract void onConfirmClick(View v);

        @Override
        public void onConfirm(View v) {
            onConfirmClick(v);
        }

        @Override
        public void onCancel(View v) {
        }
    }

    public static class Builder {
        private final TipsDialog.Builder builder;

        public Builder(Context context) {
            builder = new TipsDialog.Builder(context);
        }

        public Builder setCancelText(String text) {
            builder.setCancelText(text);
            return this;
        }

        public Builder setConfirmText(String text) {
            builder.setConfirmText(text);
            return this;
        }

        public Builder setColor(int color) {
            // Sets the confirm button's background colour; the cancel button is not coloured.
            builder.setButtonColor(color);
            return this;
        }

        public Builder setIcon(int res) {
            builder.setIconRes(res);
            return this;
        }

        /**
         * Must be called before show(): TipsDialog calls the callback unconditionally when it is
         * created.
         */
        public Builder setListener(Listener listener) {
            builder.setCallback(listener);
            return this;
        }

        public TipsDialog show() {
            return builder.show();
        }
    }
}
