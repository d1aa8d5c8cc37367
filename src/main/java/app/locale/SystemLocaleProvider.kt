/*
 * Supplies the device's locale list as a LocaleSnapshot of LocaleItems, caching the last snapshot
 * under a lock. It also parses language tags into Locales and logs an error when a tag resolves to
 * undetermined.
 */
package app.locale

import app.sync.LocaleLock
import android.os.LocaleList
import android.util.Log
import java.util.Locale

internal class SystemLocaleProvider : LocaleProvider {

    private var cachedLocales: LocaleList? = null
    private var cachedLocaleList: LocaleSnapshot? = null
    private val lock = LocaleLock()

    override fun getSystemLocales(): LocaleSnapshot {

        // The list is read outside the lock, and the identity check below decides whether the
        // cached snapshot can be reused.
        val locales = LocaleList.getDefault()

        synchronized(lock) {

            // The snapshot is rebuilt only when the platform hands out a different LocaleList instance.
            if (cachedLocaleList != null && locales === cachedLocales) {

                return cachedLocaleList!!
            }

            val items = mutableListOf<LocaleItem>()

            // Items are added in the platform's preference order.
            for (i in 0 until locales.size()) {

                val item = LocaleItem(locales[i]!!)
                items.add(item)
            }

            val localeList = LocaleSnapshot(items)
            // Both cache fields are written together inside the lock, so a reader never pairs a
            // new list with an old snapshot.
            cachedLocales = locales
            cachedLocaleList = localeList
            return localeList
        }
    }

    override fun parseLocale(languageTag: String): Locale {

        val locale = Locale.forLanguageTag(languageTag)

        // Locale.forLanguageTag does not throw on ill-formed input, so an und result is the only
        // sign of failure, and that locale is still returned.
        if (locale.toLanguageTag() == "und") {

            Log.e(
                TAG,
                "The language tag $languageTag is not well-formed. Locale is resolved to Undetermined. " +
                        "Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'."
            )
        }

        return locale
    }
}
