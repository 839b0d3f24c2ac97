/*
 * Swaps in a fresh default EventBus before every application start, so each repeated onCreate in
 * the tests registers its subscribers into an empty bus.
 */
package com.ralrobex.spaceplus.app;

import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

/**
 * The application Robolectric makes in place of CleanApplication (it looks for the "Test" name).
 * Each start in the tests stands for a new process, so it gets a new default EventBus: the library
 * refuses to register the same subscriber twice, and the start registers MainAdLoader's instance.
 */
public class TestCleanApplication extends CleanApplication {

    @Override
    public void onCreate() {
        // This must happen before super.onCreate, because the start registers into whatever
        // default instance exists at that moment.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", new EventBus());
        super.onCreate();
    }
}
