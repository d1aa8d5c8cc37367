/*
 * Maps web page links and other settings to config key strings returned by key(), with a helper
 * that picks the help-center entry.
 */
package com.ixbevik.spark.config

import app.network.ConfigKey
import com.ixbevik.spark.utilities.AppConfig
import java.util.Locale

enum class PGWebConfig(private val configKey: String) : ConfigKey {
    //region Provide Default Const Value

    Official("web_official"),
    OfficialFromUnlock("web_official_from_unlock"),

    HelpCenter("web_helpCenter"),

    /**
     * Japan
     */
    HelpCenterJp("web_helpCenter_jp"),

    WhatsNew("web_whats_new"),
    About("web_about"),
    Feedback("web_feedback"),
    License("web_license"),
    Privacy("web_privacy"),
    TermOfService("web_terms_of_service"),
    AmazonRating("rating_amazon_url"),

    //region @formatter:off

    FirmwareUpgrade("web_firmwareUpgrade"),
    FirmwareUpgradeMini("web_firmwareUpgrade_mini"),
    FirmwareUpgradeVai("web_firmwareUpgrade_vai"),
    FirmwareUpgradeGo("web_firmwareUpgrade_go"),
    FirmwareUpgradePro("web_firmwareUpgrade_pro"),
    FirmwareUpgradeNeo("web_firmwareUpgrade_neo"),

    HardwareLearnMore("web_hw_learn_more"),

    PackJimihendrixAvailable("pack_jimihendrix_available"),
    PackJimihendrixCryptoToken("pack_jimihendrix_crypto_token"),

    CryptoTransformation("crypto_transformation"),
    CryptoSpec("crypto_spec"),

    SkipFWChecking("skip_fw_checking"),

    //endregion @formatter:on

    //endregion

    ;

    override fun key() = configKey

    companion object {

//region Helper Methods

        fun helpCenter(isInternal: Boolean = AppConfig.isInternalBuild(), language: String = Locale.getDefault().language)
                = when {
            // Internal builds always get HelpCenter; otherwise a language code starting with "ja"
            // selects HelpCenterJp. Example: a release build with "ja" gives HelpCenterJp, an
            // internal build with "ja" gives HelpCenter, and a release build with "en" gives
            // HelpCenter. Both defaults are read at each call.
            isInternal -> HelpCenter
            language.startsWith("ja") -> HelpCenterJp
            else -> HelpCenter
        }

//endregion

    }
}
