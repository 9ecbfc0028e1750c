package com.EvmeNex.BOG2.pangu.util;

import android.content.Context;

import java.util.Locale;

/**
 * The game's language: the SDK's LanguageUtil under the key "GameDefaultLanguage".
 */
public class LanguageUtil extends com.evvavik.util.LanguageUtil {

    public static Locale getDefaultLanguage(Context context) {
        return getLanguage(context, "GameDefaultLanguage");
    }
}
