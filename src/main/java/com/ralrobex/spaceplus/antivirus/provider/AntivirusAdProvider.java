/*
 * Reports whether the antivirus result page may show an ad, and keeps the listeners to be told
 * about it. The switch is worked out again from AdDisplayChecker on every call.
 */
package com.ralrobex.spaceplus.antivirus.provider;

import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.report.AdDisplayChecker;
import com.ralrobex.spaceplus.provider.AdProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The antivirus ad switch and its listeners.
 */
public class AntivirusAdProvider implements AdProvider {

    /**
     * The list itself is returned, so callers add and remove listeners on it directly.
     */
    private final List<AdListener> listeners = new ArrayList<>();

    /**
     * On while an ad for the antivirus page is ready (its own or a public one).
     */
    @Override
    public boolean isEnabled() {
        return AdDisplayChecker.isEnabled() && AdDisplayChecker.isAdAvailable(AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1);
    }

    @Override
    public List<AdListener> getListeners() {
        return listeners;
    }
}
