/*
 * Loads typefaces from assets by name and caches them in one static map shared by all instances.
 * getTypeface first takes the asset manager from the given context. Then, while holding the map's
 * lock, it returns a live cached typeface or creates and stores a new one. A failed load is logged
 * and replaced by the default normal typeface, which is cached under that name, so the load is not
 * retried.
 */
package com.novoda.dropcap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

class TypefaceCache {
    // Typefaces are held softly so they can be reclaimed under memory pressure.
    private static final Map typefaceCache = new HashMap();
    /**
     * Replaced on every getTypeface call, so loads use the most recent context's assets.
     */
    private AssetManager assetManager;

    private Typeface createTypeface(String TypefaceName) {
        try {
            return Typeface.createFromAsset(this.assetManager, TypefaceName);
        } catch (RuntimeException exception) {
            Log.e(TypefaceCache.class.getSimpleName(), exception.getMessage() + " will default from style instead");
            return Typeface.defaultFromStyle(Typeface.NORMAL);
        }
    }

    private boolean isCached(String TypefaceName) {
        // The map entry is checked first because getCachedTypeface would throw on a name with no
        // entry; a cleared reference also counts as not cached.
        return typefaceCache.get(TypefaceName) != null && this.getCachedTypeface(TypefaceName) != null;
    }

    private Typeface getCachedTypeface(String TypefaceName) {
        SoftReference softReference = (SoftReference)typefaceCache.get(TypefaceName);
        return (Typeface)softReference.get();
    }

    private Typeface getOrLoadTypeface(String TypefaceName) {
        synchronized(typefaceCache) {
            // The second read can still return null if the reference was cleared after isCached,
            // and the null check below handles that case.
            Typeface cachedTypeface = this.isCached(TypefaceName) ? this.getCachedTypeface(TypefaceName) : null;
            if (cachedTypeface == null) {
                Typeface loadedTypeface = this.createTypeface(TypefaceName);
                this.cacheTypeface(TypefaceName, loadedTypeface);
                return loadedTypeface;
            } else {
                return cachedTypeface;
            }
        }
    }

    private void setAssetManager(Context context) {
        this.assetManager = context.getAssets();
    }

    private void cacheTypeface(String TypefaceName, Typeface typeface) {
        typefaceCache.put(TypefaceName, new SoftReference(typeface));
    }

    public Typeface getTypeface(Context context, String TypefaceName) {
        this.setAssetManager(context);
        return this.getOrLoadTypeface(TypefaceName);
    }
}
