/*
 * Receives the check result of each completed four-digit entry.
 */
package com.ralsadex.applock.module.ui.widget.locker.numberpwd;

/**
 * Told whether a complete PIN entry was right.
 */
public interface PswHandledListener {
    void onPswHandled(boolean isCorrect);
}
