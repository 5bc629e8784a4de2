/*
 * Builds a context whose resources resolve against a copy of the current configuration with only
 * the locale replaced; a null locale returns the given context unchanged.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context so its resources use the given locale.
 */
public class LocaleWrapper {

    public static Context wrap(Context context, Locale locale) {
        if (locale == null) {
            return context;
        }
        // Copying leaves the original context's configuration untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
