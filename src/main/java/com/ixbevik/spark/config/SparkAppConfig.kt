/*
 * Maps app version, per-device firmware version, feature toggle and URL settings to config key
 * strings, with helpers that read and interpret some of them.
 */
package com.ixbevik.spark.config

import app.network.ConfigKey
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.AppConfig

enum class SparkAppConfig(private val configKey: String) : ConfigKey {
    //region Provide Default Const Value

    CompatibleVersion("app_compatiable"),
    LatestVersion("app_latest"),

    //region @formatter:off

    Spark40FirmwareVersion("fw_version_spark40"),
    SparkMiniFirmwareVersion("fw_version_sparkMINI"),
    SparkVaiFirmwareVersion("fw_version_sparkVAI"),
    SparkGoFirmwareVersion("fw_version_sparkGO"),
    SparkProFirmwareVersion("fw_version_sparkPRO"),
    Spark2FirmwareVersion("fw_version_spark2"),
    SparkEdgeFirmwareVersion("fw_version_sparkEDGE"),
    SparkNeoFirmwareVersion("fw_version_sparkNEO"),
    SparkPedalFirmwareVersion("fw_version_sparkPEDAL"),
    ControlXFirmwareVersion("fw_version_controlX"),

    ShowBetaVideo("video_beta_tag"),

    SparkProAvailable("spark_pro_available"),
    AppShowSpark2Splash("app_show_spark2_splash"),
    AppShowUpgradeToast("app_show_upgrade_toast"),
    AppShowWelcome("app_show_welcome"),

    //endregion @formatter:on

    UpgradePlanUrl("web_upgrade_plan_url_"),
    VideoLearningUrl("web_video_learning"),
    SparkLiveShopUrl("web_spark_live_shop_url"),

    //endregion

    ;

    override fun key() = configKey

    companion object {

        //region Helper Methods

        val deviceNotFoundIcon: Int
            get() = R.drawable.image_device_not_found_s_new

        val brandIcon: Int
            get() = R.drawable.spark_brand

        /**
         * True only when the value reads "true" in any letter case and the build is not internal;
         * empty or any other text gives false.
         */
        val isSpark2SplashEnabled: Boolean
            get() = AppShowSpark2Splash.value().toBoolean() && !AppConfig.isInternalBuild()

        /** The welcome screen that starts the onboarding. */
        fun isWelcomeScreenEnabled(): Boolean = AppShowWelcome.value().toBoolean()

        fun getUpgradePlanUrlForCountry(countryCode: String): String {
            // Looks up UpgradePlanUrl with the country code. An empty result triggers a second
            // lookup with "us", whose result is returned as is. Example: "fr" with no value
            // returns the "us" value.
            val result = UpgradePlanUrl.value(countryCode)

            // Fallback to US upgrade plan URL
            return if (result.isEmpty()) UpgradePlanUrl.value("us") else result
        }

        //endregion
    }
}
