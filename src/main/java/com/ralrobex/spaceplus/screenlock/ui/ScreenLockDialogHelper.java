/*
 * Builds two confirm dialogs that differ only in their title and message resources. show places
 * the dialog in the lock screen overlay's window by its token, so the overlay view must be
 * attached to a window when it is called. The listener hears onConfirm from the positive button,
 * and onCancel from the negative button or when the dialog is cancelled, such as with back.
 */
package com.ralrobex.spaceplus.screenlock.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.ralrobex.spaceplus.screenlock.R;

/**
 * The confirmations of the lock screen's setting menu. They are shown as sub-windows of the lock
 * screen's overlay, whose view is passed in, so they appear above it.
 */
public class ScreenLockDialogHelper {

    public interface ScreenLockDialogListener {
        void onConfirm();

        void onCancel();
    }

    public static void showCloseChargeDialog(Context context, View overlay, ScreenLockDialogListener listener) {
        show(context, overlay, R.string.screenlock_close_charge_title, R.string.screenlock_close_charge_message, listener);
    }

    public static void showCloseLockDialog(Context context, View overlay, ScreenLockDialogListener listener) {
        show(context, overlay, R.string.screenlock_close_lock_title, R.string.screenlock_close_lock_message, listener);
    }

    /**
     * The dialog is built with the given context for its theme and resources, but it is placed by
     * the overlay's token, not by that context.
     */
    private static void show(Context context, View overlay, int title, int message, final ScreenLockDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.screenlock_dialog_turn_off, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.screenlock_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .create();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The type and token are set on the attributes before show, since they are used when the
        // dialog's window is added.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        params.token = overlay.getWindowToken();
        dialog.show();
    }
}
