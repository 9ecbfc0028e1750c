/*
 * Reads the SDK's language from the "GameLanguage" preferences and applies a locale to resources.
 * getLanguage turns a stored "lang" or "lang_COUNTRY" string into a Locale and falls back to the
 * system locale. updateConfiguration changes a context's resources in place, while
 * attachBaseContext returns a new context and leaves the given one unchanged.
 */
package com.evvavik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The SDK's language, stored as "zh_CN" or "en" under "PGGameDefaultLanguage"; without a stored
 * value the system's language is used.
 */
public class LanguageUtil {
    /**
     * The preferences file is named "GameLanguage", and "PGGameDefaultLanguage" is a key inside
     * it.
     */
    private static final String SP_NAME = "GameLanguage";

    public static Locale getDefaultLanguage(Context context) {
        return getLanguage(context, "PGGameDefaultLanguage");
    }

    protected static Locale getLanguage(Context context, String key) {
        String language = getLanguageSP(context).getString(key, "");
        // Covers both a missing key and a stored empty string, which then follow the system's
        // language.
        if (TextUtils.isEmpty(language)) {
            return Locale.getDefault();
        }
        String[] parts = language.split("_");
        // "zh_CN" becomes Locale("zh", "CN") and "en" becomes Locale("en"). Parts past the second
        // are ignored.
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static SharedPreferences getLanguageSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void updateConfiguration(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Changes the shared Resources of this context, so views inflated afterwards use the new
        // locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Context attachBaseContext(Context context, Locale locale) {
        // The configuration is copied before the locale is set, so the given context's resources
        // stay as they were. Callers must use the returned context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
