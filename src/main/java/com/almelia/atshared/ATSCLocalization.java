/*
 * Loads translation catalogs in native code: loadLanguage passes the app's AssetManager and a
 * locale name to the atscwrapper library, and unloadLanguages asks the library to drop everything
 * it loaded.
 */
package com.almelia.atshared;

import android.content.Context;
import android.content.res.AssetManager;

import com.almelia.atshared.internal.Log;

public abstract class ATSCLocalization {
    static {
        // This runs once, when the class is first used, so the native methods are bound before any
        // call reaches them.
        System.loadLibrary("atscwrapper");
    }

    private ATSCLocalization() {}

    public static void loadLanguage(Context context, String lang) {
        Log.d("Localization", "Loading lang "+lang);
        loadLanguageFromAssetManager(context.getAssets(), lang);
    }

    private static native void loadLanguageFromAssetManager(AssetManager assetManager, String localeName);

    public static void unloadLanguages() {
        unloadLanguagesFromLibintl();
    }

    private static native void unloadLanguagesFromLibintl();
}
