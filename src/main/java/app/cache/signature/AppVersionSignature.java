/*
 * Builds and memoizes one signature per package name from the installed versionCode. On a miss,
 * getSignature runs createSignature, which reads the PackageInfo, turns it into a version string
 * through versionOf and wraps that string in an ObjectKey.
 */
package app.cache.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class AppVersionSignature {
    /**
     * Entries are only ever added, never removed, so a stored signature lasts as long as the
     * process.
     */
    private static final ConcurrentMap<String, a3.b_2> cache = new ConcurrentHashMap<>();

    private static PackageInfo fetchPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    private static String versionOf(PackageInfo packageInfo) {
        // A null PackageInfo yields a random UUID, so that signature differs on every process
        // start; versionCode 42 yields "42".
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    public static a3.b_2 getSignature(Context context) {
        String packageName = context.getPackageName();
        a3.b_2 cached = cache.get(packageName);
        if (cached == null) {
            a3.b_2 created = createSignature(context);
            // putIfAbsent settles a race between threads: if another thread stored first, its
            // signature wins and the one just created is dropped.
            a3.b_2 existing = cache.putIfAbsent(packageName, created);
            return existing == null ? created : existing;
        }
        return cached;
    }

    private static a3.b_2 createSignature(Context context) {
        return new ObjectKey(versionOf(fetchPackageInfo(context)));
    }
}
