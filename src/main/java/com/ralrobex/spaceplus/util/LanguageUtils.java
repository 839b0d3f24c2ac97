/*
 * Sets the JVM default locale and the given context's resources to the language and optional
 * country. An empty language leaves everything unchanged.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the chosen language to the app's resources.
 */
public class LanguageUtils {

    public static void applyLanguage(String language, String country, Context context) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = TextUtils.isEmpty(country) ? new Locale(language) : new Locale(language, country);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Copies the current configuration so that only the locale changes and all other settings
        // are kept.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
