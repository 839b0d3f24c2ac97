/*
 * Holds the typed digits in a buffer and shows them as dots in this view; the keyboard in this
 * package drives input and delete. The fourth digit completes the entry: the buffer is cleared
 * first. The PIN then goes to the entry listener if one is set; otherwise it is checked and the
 * result goes to the handled listener.
 */
package com.ralsadex.applock.module.ui.widget.locker.numberpwd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

/**
 * Collects the PIN's digits, showing a dot for each. At the fourth digit it checks the entry with
 * PasswordManager, starts a new entry and tells the listener the result. While a new PIN is being
 * set, the entry listener takes the entry instead of the check.
 */
public class NumberPasswordProcessor extends TextView {

    private static final int PIN_LENGTH = 4;

    private final StringBuilder entry = new StringBuilder();

    private PswHandledListener listener;

    private EntryListener entryListener;

    /** Takes each complete entry of a PIN being set. */
    public interface EntryListener {
        void onEntry(String pin);
    }

    public NumberPasswordProcessor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPswHandledListener(PswHandledListener listener) {
        this.listener = listener;
    }

    public void setOnEntryListener(EntryListener entryListener) {
        this.entryListener = entryListener;
    }

    public void reset() {
        entry.setLength(0);
        showEntry();
    }

    void input(int digit) {
        entry.append(digit);
        showEntry();
        if (entry.length() < PIN_LENGTH) {
            return;
        }
        String pin = entry.toString();
        // The buffer is cleared before any listener runs, so a listener that types again starts
        // from an empty entry.
        reset();
        // While a PIN is being set the check is skipped entirely, and the handled listener hears
        // nothing.
        if (entryListener != null) {
            entryListener.onEntry(pin);
            return;
        }
        // True only when the stored type is PinType and the four digits match the stored value.
        boolean correct = PasswordManager.getInstance(getContext()).checkNumberPwd(pin);
        if (listener != null) {
            listener.onPswHandled(correct);
        }
    }

    void delete() {
        // Deleting from an empty entry does nothing.
        if (entry.length() > 0) {
            entry.setLength(entry.length() - 1);
            showEntry();
        }
    }

    private void showEntry() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < entry.length(); i++) {
            dots.append('\u25CF');
        }
        setText(dots);
    }
}
