/*
 * Fetches a channel by serial number and a news list through the injected IxbeVikApi, wrapping
 * each request in the apiCall inherited from BaseNetworkService. For the news list, the country is
 * taken from the SIM first. If that fails, it comes from the network on non-CDMA phones, and
 * otherwise from the first system locale. The result is upper-cased before it is sent.
 */
package com.ixbevik.spark.network

import android.content.Context
import android.telephony.TelephonyManager
import api.NewsService
import api.IxbeVikApi
import com.ixbevik.spark.evretia.network.BaseNetworkService
import com.ixbevik.spark.utilities.PGLogger
import java.util.Locale

class IxbeVikApiServiceImpl(private val ixbeVikApi: IxbeVikApi,
                                 private val context: Context) : BaseNetworkService(), NewsService {

    private val countryCodeLength = 2

    /**
     * Returns a two-letter lower-case code. It returns null when there is no telephony service,
     * when neither ISO value has exactly two characters, or when anything throws; any exception is
     * logged.
     */
    private fun detectCountryCode(context: Context): String? {
        try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return null
            with(manager) {
                // 先查 sim 的 CC
                val simIso = simCountryIso
                if (simIso.length == countryCodeLength)
                    return simIso.lowercase(Locale.US)
                else {
                    // On CDMA phones the network ISO is never consulted, so the code drops
                    // straight to null.
                    if (phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                        // 再來查網路 CC
                        val networkIso = networkCountryIso
                        if (networkIso.length == countryCodeLength) {
                            return networkIso.lowercase(Locale.US)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            PGLogger.getLogger().logException(e)
        }

        return null
    }

    suspend fun getChannelBySn(serialNumber: String) = apiCall {
        ixbeVikApi.getChannel(serialNumber)
    }

    override suspend fun getNewsList(devices: String) = apiCall {
        with(context.resources.configuration.locales[0]) {
            val systemLang = language
            val systemCountry = detectCountryCode(context) ?: country
            PGLogger.getLogger().logDebug("[getNewsList]: $systemLang, $systemCountry, devices: $devices")
            // Only the country varies per device; for example, a SIM ISO of "tw" is sent as "TW".
            // The locale language is logged, while the language argument stays fixed.
            ixbeVikApi.getNewsList("spark", "mobile", "en-us",
                systemCountry.uppercase(), "android", devices)
        }

    }
}
