/*
 * Keeps one instance registered on the default EventBus for the process. init() registers it,
 * reads the ad config and starts loading; each later AdScheduleEvent reads the config again so
 * cloud changes apply. Call init() once.
 */
package com.ralrobex.spaceplus.main.ad;

import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.ad.report.AdScheduleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Starts the app's ad loading at start, and applies the cloud ad config again after each cloud
 * control fetch.
 */
public class MainAdLoader {
    private static final MainAdLoader instance = new MainAdLoader();

    public static void init() {
        EventBus.getDefault().register(instance);
        AdManager.getInstance().initConfig();
        // The ad SDK is ready at start: the main page and the public pools are loaded.
        AdManager.getInstance().startLoad(true, true, true);
    }

    /**
     * Posted when a cloud control fetch has ended.
     */
    @Subscribe
    public void onEvent(AdScheduleEvent event) {
        // Only the config is read again here; no new load is started.
        AdManager.getInstance().initConfig();
    }
}
