/*
 * Single callback through which a caller asks for the feedback screen to be opened.
 */
package com.zalvilor.android.browser.browserinterface;

/**
 * feedback监听
 */
public interface IFeedbackListener {

    void openFeedbackActivity();
}
