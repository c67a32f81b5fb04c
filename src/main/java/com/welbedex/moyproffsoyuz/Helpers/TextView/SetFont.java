/*
 * Caches Typefaces by asset path, so each font file is read from assets once per process.
 * getTypeface is synchronized because the shared map is a plain HashMap.
 */
package com.welbedex.moyproffsoyuz.Helpers.TextView;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Fonts from the app's assets, each loaded once.
 */
public class SetFont {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface getTypeface(String assetFontName, Context context) {
        Typeface typeface = cache.get(assetFontName);
        // A name not yet cached is loaded and stored. If the asset is missing, createFromAsset
        // throws and nothing is cached.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetFontName);
            cache.put(assetFontName, typeface);
        }
        return typeface;
    }
}
