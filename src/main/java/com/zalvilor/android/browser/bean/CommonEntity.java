package com.zalvilor.android.browser.bean;

/**
 * Base of the browser's database entities (see DataChangeListener).
 */
public class CommonEntity {
}
