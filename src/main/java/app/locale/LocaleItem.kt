/*
 * Wraps a Locale so that equality, hashing and printing all go through its language tag.
 */
package app.locale

import java.util.Locale

class LocaleItem(val locale: Locale) {

    /**
     * The tag is parsed by whichever provider LocaleFactory returns.
     */
    constructor(languageTag: String) : this(LocaleFactory.getProvider().parseLocale(languageTag))

    companion object
    val languageTag: String
        get() = LanguageTags.forLocale(locale)

    override fun equals(other: Any?): Boolean {

        if (other == null) {

            return false
        }

        if (other !is LocaleItem) {

            return false
        }

        if (this === other) {

            return true
        }

        // Items wrapping different Locale objects are still equal when their tags match.
        return languageTag == other.languageTag
    }

    override fun hashCode() = languageTag.hashCode()

    override fun toString() = languageTag
}
