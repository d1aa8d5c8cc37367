/*
 * Reads the first locale of the context's configuration, or the JVM default when that list is
 * empty, and turns it into a country code or a language tag. It also builds the upgrade-plan
 * address from a lowercased country code and a token.
 */
package com.ixbevik.spark

import android.content.Context
import com.ixbevik.spark.config.SparkAppConfig
import java.util.Locale
import logging.Logger

object LocaleHelper {

    private fun getCurrentLocale(context: Context): Locale {
        val configuration = context.getResources().getConfiguration()
        return if (configuration.getLocales().isEmpty()) {
            Locale.getDefault()
        } else {
            configuration.getLocales().get(0)
        }
    }

    fun getCountryCode(context: Context): String {
        return getCurrentLocale(context).getCountry()
    }

    fun getLanguageTag(context: Context): String {
        val currentLocale = getCurrentLocale(context)
        val languageCode = currentLocale.getLanguage()
        val countryCode = currentLocale.getCountry()
        // Gives "en-US" for language "en" and country "US", and just "en" when the locale has no
        // country.
        if (countryCode.length > 0) {
            return "$languageCode-$countryCode"
        }
        return languageCode
    }

    fun getUpgradeUrl(countryCode: String, token: String?): String = run {
        // Locale.ROOT keeps the lowercasing the same in every default locale; the token is
        // appended as is.
        val url = SparkAppConfig.getUpgradePlanUrlForCountry(countryCode.lowercase(Locale.ROOT)) + token
        Logger.debug("getUpgradeUrl: $url")
        if (url.startsWith("https://")) {
            url
        } else {
            "https://member.example/signin?store_code=store&redirect_to=https%3A%2F%2Fwww.store.example%2Fproducts%2Famp&pg_token=$token"
        }
    }
}
