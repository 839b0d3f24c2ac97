/*
 * Turns the int page keys sent by the other process into AdKey slots and passes the events on. A
 * key with no slot is rejected with TclException before anything else happens.
 */
package com.ralrobex.spaceplus.ad.communicate;

import com.ralrobex.spaceplus.ad.adver.ad.AdCallbackManager;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.ad.exception.TclException;

/**
 * Hands the ad and window events that the other process sends over the ad channel to this side's
 * ad layer. Keys are the page types of AdKey (TYPE_*).
 */
public class AdCommunicator {
    private static final AdCommunicator instance = new AdCommunicator();

    public static AdCommunicator getInstance() {
        return instance;
    }

    /**
     * An event of the page's ad, passed on to the ad listeners as AdCallbackManager.onAdEvent.
     */
    public void notifyAd(int key, int state) throws TclException {
        // The state crosses the channel as an int and is passed on as its decimal string; for
        // example, 3 becomes "3".
        AdCallbackManager.getInstance().onAdEvent(toAdKey(key), String.valueOf(state));
    }

    /**
     * A non-zero status means the page's window is showing: its ad is loaded.
     */
    public void notifyWindowStatus(int status, int key) throws TclException {
        // This lookup only checks the key; loadForPage receives the raw int.
        toAdKey(key);
        if (status != 0) {
            AdManager.getInstance().loadForPage(key);
        }
    }

    private static AdKey toAdKey(int key) throws TclException {
        AdKey adKey = AdKey.getAdKeyByType(key, 1);
        if (adKey == null) {
            throw new TclException("no ad slot for page " + key);
        }
        return adKey;
    }
}
