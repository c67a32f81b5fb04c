/*
 * Switches the app's resources to a language: the code becomes a Locale, which is made the JVM
 * default and written into a copy of the current configuration.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the event's language to the app's resources.
 */
public class LocaleHelper {

    public void setLocale(String language, Context context) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Resources read after this use the new locale; text already shown is not changed by it.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
