package com.ralrobex.spaceplus.antivirus.provider;

import com.ralrobex.spaceplus.provider.AdProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The antivirus ad switch and its listeners.
 */
public class AntivirusAdProvider implements AdProvider {

    private final List<AdListener> listeners = new ArrayList<>();

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public List<AdListener> getListeners() {
        return listeners;
    }
}
