/*
 * Keeps app UI flags, small string lists, a cached device ID and a JSON user profile in one
 * SharedPreferences instance, and serves both StorageProvider and UserProfileStore from it. Every
 * accessor goes through getSharedPreferences(). Every write uses edit().apply(), so the in-memory
 * value changes at once and the disk write happens later. Lists pass through
 * readStringList/writeStringList as comma-joined strings, the profile is stored as Gson JSON, and
 * the device ID comes from a cold Flow that falls back to ANDROID_ID. The UserProfileStore members
 * at the end either use bare-named flags or delegate to the StorageProvider methods, so several of
 * those pairs read and write the same key.
 */
package com.ixbevik.spark.architecture.model.storage

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import com.google.gson.Gson
import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import com.ixbevik.spark.storage.StorageProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import logging.Logger

/**
 * gson is only handed out through getGson(). context is used only to reach the content resolver
 * when reading ANDROID_ID.
 */
class AppPreferenceStorageImpl constructor(private val preferences: SharedPreferences,
                                           private val gson: Gson,
                                           private val context: Context) : StorageProvider, UserProfileStore {
    /**
     * These are preference keys, not values. Changing any string makes data already stored on
     * existing installs unreachable, and the matching getter then falls back to its default.
     */
    private val APP_UPDATE_POPPED_VERSION_KEY = "KEY_APP_UPDATE_POPPED_VERSION"
    private val DEVICE_UUID_KEY = "KEY_DEVICE_UUID"
    private val AUTO_TONE_USER_PREF_ENABLED_KEY = "KEY_AUTO_TONE_USER_PREF_ENABLED"
    private val FIRST_CONNECTED_INFO_CARD_SHOWN_KEY = "KEY_FIRST_CONNECTED_INFO_CARD_SHOWN"
    private val LIVE_FIRST_CONNECTED_INFO_CARD_SHOWN_KEY = "KEY_LIVE_FIRST_CONNECTED_INFO_CARD_SHOWN"
    private val SPARK2_SPLASH_SHOWN_KEY = "KEY_SPARK2_SPLASH_SHOWN"
    private val SPARK_AI_2_SPLASH_SHOWN_KEY = "KEY_SPARK_AI_2_SPLASH_SHOWN"
    private val SYMETO_ONBOARDING_INFO_CARD_SHOWN_KEY = "KEY_SYMETO_ONBOARDING_INFO_CARD_SHOWN"
    private val JHE_LANDING_PAGE_SHOWN_KEY = "KEY_JHE_LANDING_PAGE_SHOWN"
    private val WEB_IAP_LICENSE_ID_CACHE_KEY = "KEY_WEB_IAP_LICENSE_ID_CACHE"
    private val READ_NEWS_KEY = "KEY_READ_NEWS"
    private val SHOW_MARKETING_NEWS_KEY = "KEY_SHOW_MARKETING_NEWS"
    private val MIC_INSTRUCTION_SHOWN_KEY = "KEY_MIC_INSTRUCTION_SHOWN"
    private val DOWNLOAD_RESOURCE_SHOWN_KEY = "KEY_DOWNLOAD_RESOURCE_SHOWN"
    private val IS_FIRST_TIME_LAUNCH_JAM = "KEY_IS_FIRST_TIME_LAUNCH_JAM"
    private val USER_PROFILE_INFO_KEY = "KEY_USER_PROFILE_INFO"
    private val SET_UP_CARD_USER_ID_LIST_KEY = "KEY_SET_UP_CARD_USER_ID"
    private val IS_FIRST_PLAY_SMART_JAM = "KEY_IS_FIRST_PLAY_SMART_JAM"
    private val IS_TIME_FOLLOWING_BOARDING = "KEY_IS_TIME_FOLLOWING_BOARDING"
    private val SIMPLE_LOOPER_ON_BOARDING_SHOWN_KEY = "KEY_SIMPLE_LOOPER_ON_BOARDING_SHOWN"
    private val GROOVE_LOOPER_ON_BOARDING_SHOWN_KEY = "KEY_GROOVE_LOOPER_ON_BOARDING_SHOWN"
    private val NOT_SUPPORTED_INPUT_2_SHOWN_KEY = "KEY_NOT_SUPPORT_INPUT2_SHOWN"
    private val IS_NEW_SPARK_CONTROL_X_PROFILE = "KEY_IS_NEW_SPARK_CONTROL_X_PROFILE"
    private val SEEN_NEW_FX_IDS_KEY = "KEY_SEEN_NEW_FX_IDS"
    private val SPARK_UPGRADE_PLAN_SHOWN_KEY = "KEY_SPARK_UPGRADE_PLAN_SHOWN"
    private val SPARK_AI_2_BANNER_SHOWN_KEY = "KEY_SPARK_AI_2_BANNER_SHOWN"
    private val TONE_VAULT_RESTORE_PROMPT_SHOWN_KEY = "KEY_TONE_VAULT_RESTORE_PROMPT_SHOWN"
    private val TONE_VAULT_SAVE_UPSELL_SHOWN_KEY = "KEY_TONE_VAULT_SAVE_UPSELL_SHOWN"
    /**
     * Because lists are split on this character, an element that contains a comma reads back as
     * two elements.
     */
    private val LIST_SEPARATOR = ","

    // Lists are stored as one string joined by LIST_SEPARATOR.
    private fun readStringList(preferences: SharedPreferences, key: String): List<String> {
        // A missing key and an empty string both give an empty list. Without the isEmpty check,
        // "".split(",") would return [""], not []. Example: "a,b" reads as ["a","b"].
        val raw = preferences.getString(key, "") ?: ""
        return if (raw.isEmpty()) emptyList() else raw.split(LIST_SEPARATOR)
    }

    private fun writeStringList(preferences: SharedPreferences, key: String, list: List<String?>) {
        // Example: ["a", null, "b"] is stored as "a,null,b", so a null element reads back as the
        // string "null". Both [] and [""] are stored as "" and both read back as [].
        val raw = list.joinToString(LIST_SEPARATOR)
        preferences.edit().putString(key, raw).apply()
    }

    override fun getSharedPreferences(): SharedPreferences {
        return preferences
    }

    override fun setGrooveLooperOnBoardingShown(value: Boolean) {
        getSharedPreferences().edit().putBoolean(GROOVE_LOOPER_ON_BOARDING_SHOWN_KEY, value).apply()
    }

    override fun setSimpleLooperOnBoardingShown(value: Boolean) {
        getSharedPreferences().edit().putBoolean(SIMPLE_LOOPER_ON_BOARDING_SHOWN_KEY, value).apply()
    }

    override fun setMicInstructionShown(value: Boolean) {
        getSharedPreferences().edit().putBoolean(MIC_INSTRUCTION_SHOWN_KEY, value).apply()
    }

    /**
     * Returns false until a value has been written.
     */
    override fun isMicInstructionShown(): Boolean {
        return getSharedPreferences().getBoolean(MIC_INSTRUCTION_SHOWN_KEY, false)
    }

    override fun setSavedDeviceFlag(value: Boolean) {
        getSharedPreferences().edit().putBoolean("KEY_SAVED_DEVICE", value).apply()
    }

    override fun isSymeToTutorialShown(): Boolean {
        return getSharedPreferences().getBoolean("KEY_SYMETO_TUTORIAL_SHOWN", false)
    }

    override fun setSymeToTutorialShown(value: Boolean) {
        getSharedPreferences().edit().putBoolean("KEY_SYMETO_TUTORIAL_SHOWN", value).apply()
    }

    /**
     * Returns null when no amp DSP ID has ever been stored.
     */
    override fun getSelectedAmpDspId(): String? = getSharedPreferences().getString("KEY_SELECTED_AMP_DSP_ID", null)

    override fun setSelectedAmpDspId(dspId: String?) {
        // Passing null to putString removes the key, so the getter returns null again.
        getSharedPreferences().edit().putString("KEY_SELECTED_AMP_DSP_ID", dspId).apply()
    }

    override fun setNewSparkControlXProfile(value: Boolean) {
        getSharedPreferences().edit().putBoolean(IS_NEW_SPARK_CONTROL_X_PROFILE, value).apply()
    }

    override fun getDeviceId(): Flow<String?> {
        // The flow is cold, so every collection runs this block again. flowOn moves both the
        // preference read and the content-resolver lookup onto the IO dispatcher, whatever the
        // collector's context.
        return flow {
            // A missing key and a stored empty string are both treated as "no cached ID" by the
            // check below.
            var deviceId: String? = getSharedPreferences().getString(DEVICE_UUID_KEY, "") ?: ""
            Logger.log("[AppPreferenceStorage][getDeviceId] device id from preference = $deviceId")
            if (deviceId.isNullOrEmpty()) {
                // The fallback is the platform's per-device ANDROID_ID secure setting.
                deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                Logger.log("[AppPreferenceStorage][getDeviceId] get id = $deviceId")
                // Caching the ID means later collections emit the stored value without querying
                // Settings. Example: the first collection finds "", reads ANDROID_ID, saves it and
                // emits it; the second collection emits the saved value.
                saveDeviceId(deviceId!!)
            }
            emit(deviceId)
        }.flowOn(Dispatchers.IO)
    }

    override fun isGrooveLooperOnBoardingShown(): Boolean {
        return getSharedPreferences().getBoolean(GROOVE_LOOPER_ON_BOARDING_SHOWN_KEY, false)
    }

    override fun getReadNews(): List<String?> {
        return readStringList(getSharedPreferences(), READ_NEWS_KEY)
    }

    override fun setTimeFollowingBoarding(enabled: Boolean) {
        getSharedPreferences().edit().putBoolean(IS_TIME_FOLLOWING_BOARDING, enabled).apply()
    }

    /**
     * This getter and isVelvaNixUserPrefEnabled, isFirstPlaySmartJam, isShowMarketingNews and
     * isTimeFollowingBoarding default to true. Every other boolean getter here defaults to false.
     */
    override fun isFirstTimeLaunchJam(): Boolean {
        return getSharedPreferences().getBoolean(IS_FIRST_TIME_LAUNCH_JAM, true)
    }

    /**
     * The value is stored under AUTO_TONE_USER_PREF_ENABLED_KEY. It stays enabled until it is
     * explicitly set to false.
     */
    override fun isVelvaNixUserPrefEnabled(): Boolean {
        return getSharedPreferences().getBoolean(AUTO_TONE_USER_PREF_ENABLED_KEY, true)
    }

    override fun isSymeTo2BannerShown(): Boolean {
        return getSharedPreferences().getBoolean(SPARK_AI_2_BANNER_SHOWN_KEY, false)
    }

    override fun isSimpleLooperOnBoardingShown(): Boolean {
        return getSharedPreferences().getBoolean(SIMPLE_LOOPER_ON_BOARDING_SHOWN_KEY, false)
    }

    /**
     * The IDs are stored comma-joined, following the writeStringList rules above.
     */
    override fun setWebIapLicenseIds(ids: List<String?>) {
        writeStringList(getSharedPreferences(), WEB_IAP_LICENSE_ID_CACHE_KEY, ids)
    }

    override fun setNotSupportInput2Shown(value: Boolean) {
        getSharedPreferences().edit().putBoolean(NOT_SUPPORTED_INPUT_2_SHOWN_KEY, value).apply()
    }

    override fun setSetUpCardUserIds(userIds: List<String?>) {
        writeStringList(getSharedPreferences(), SET_UP_CARD_USER_ID_LIST_KEY, userIds)
    }

    override fun setLanraVelRestorePromptShown(value: Boolean) {
        getSharedPreferences().edit().putBoolean(TONE_VAULT_RESTORE_PROMPT_SHOWN_KEY, value).apply()
    }

    override fun isLanraVelSaveUpsellShown(): Boolean {
        return getSharedPreferences().getBoolean(TONE_VAULT_SAVE_UPSELL_SHOWN_KEY, false)
    }

    override fun setFirstPlaySmartJam(value: Boolean) {
        getSharedPreferences().edit().putBoolean(IS_FIRST_PLAY_SMART_JAM, value).apply()
    }

    override fun setShowMarketingNews(value: Boolean) {
        getSharedPreferences().edit().putBoolean(SHOW_MARKETING_NEWS_KEY, value).apply()
    }

    override fun setSymeToOnboardingInfoCardShown(value: Boolean) {
        getSharedPreferences().edit().putBoolean(SYMETO_ONBOARDING_INFO_CARD_SHOWN_KEY, value).apply()
    }

    override fun isLanraVelRestorePromptShown(): Boolean {
        return getSharedPreferences().getBoolean(TONE_VAULT_RESTORE_PROMPT_SHOWN_KEY, false)
    }

    /**
     * Returns true only when the version equals the last one passed to setAppUpdatePoppedVersion.
     * The default "" means any non-empty version reads false until one is saved. Example: after
     * saving "3.1", the check gives true for "3.1" and false for "3.2".
     */
    override fun isAppUpdatePoppedVersion(version: String): Boolean {
        return version == getSharedPreferences().getString(APP_UPDATE_POPPED_VERSION_KEY, "")
    }

    override fun setLanraVelSaveUpsellShown(value: Boolean) {
        getSharedPreferences().edit().putBoolean(TONE_VAULT_SAVE_UPSELL_SHOWN_KEY, value).apply()
    }

    override fun setAppUpdatePoppedVersion(version: String) {
        getSharedPreferences().edit().putString(APP_UPDATE_POPPED_VERSION_KEY, version).apply()
    }

    override fun getUserProfile(): UserProfileInfo? {
        // Returns null when no profile has been saved.
        val json = getSharedPreferences().getString(USER_PROFILE_INFO_KEY, null)
        return json?.let { Gson().fromJson(it, UserProfileInfo::class.java) }
    }

    override fun saveUserProfile(info: UserProfileInfo?) {
        // Saving null stores the JSON text "null", which fromJson turns back into null on read.
        getSharedPreferences().edit().putString(USER_PROFILE_INFO_KEY, Gson().toJson(info)).apply()
    }

    /**
     * The return type is nullable, but readStringList always returns a list, possibly empty.
     */
    override fun getSetUpCardUserIds(): List<String?>? {
        return readStringList(getSharedPreferences(), SET_UP_CARD_USER_ID_LIST_KEY)
    }

    override fun setFirstTimeLaunchJam(value: Boolean) {
        getSharedPreferences().edit().putBoolean(IS_FIRST_TIME_LAUNCH_JAM, value).apply()
    }

    override fun setReadNews(list: List<String?>) {
        writeStringList(getSharedPreferences(), READ_NEWS_KEY, list)
    }

    override fun isFirstPlaySmartJam(): Boolean {
        return getSharedPreferences().getBoolean(IS_FIRST_PLAY_SMART_JAM, true)
    }

    override fun addSeenNewFxId(dspId: String) {
        // Read, append, then write, and only when the ID is absent, so the stored list has no
        // duplicates. Example: with "a" stored, adding "a" writes nothing, and adding "b" stores
        // "a,b".
        val seen = readStringList(getSharedPreferences(), SEEN_NEW_FX_IDS_KEY)
        if (!seen.contains(dspId)) {
            writeStringList(getSharedPreferences(), SEEN_NEW_FX_IDS_KEY, seen + dspId)
        }
    }

    /**
     * Matches whole elements after splitting, so "b" does not match a stored "ab".
     */
    override fun isSeenNewFxId(dspId: String): Boolean {
        val seen = readStringList(getSharedPreferences(), SEEN_NEW_FX_IDS_KEY)
        return seen.contains(dspId)
    }

    override fun isNewSparkControlXProfile(): Boolean {
        return getSharedPreferences().getBoolean(IS_NEW_SPARK_CONTROL_X_PROFILE, false)
    }

    override fun setVelvaNixUserPrefEnabled(value: Boolean) {
        getSharedPreferences().edit().putBoolean(AUTO_TONE_USER_PREF_ENABLED_KEY, value).apply()
    }

    override fun setDownloadResourceShown(value: Boolean) {
        getSharedPreferences().edit().putBoolean(DOWNLOAD_RESOURCE_SHOWN_KEY, value).apply()
    }

    override fun setSymeTo2SplashShown(value: Boolean) {
        getSharedPreferences().edit().putBoolean(SPARK_AI_2_SPLASH_SHOWN_KEY, value).apply()
    }

    override fun isDownloadResourceShown(): Boolean {
        return getSharedPreferences().getBoolean(DOWNLOAD_RESOURCE_SHOWN_KEY, false)
    }

    override fun isSymeTo2SplashShown(): Boolean {
        return getSharedPreferences().getBoolean(SPARK_AI_2_SPLASH_SHOWN_KEY, false)
    }

    override fun isShowMarketingNews(): Boolean {
        return getSharedPreferences().getBoolean(SHOW_MARKETING_NEWS_KEY, true)
    }

    override fun setSymeTo2BannerShown(value: Boolean) {
        getSharedPreferences().edit().putBoolean(SPARK_AI_2_BANNER_SHOWN_KEY, value).apply()
    }

    override fun isSymeToOnboardingInfoCardShown(): Boolean {
        return getSharedPreferences().getBoolean(SYMETO_ONBOARDING_INFO_CARD_SHOWN_KEY, false)
    }

    override fun getWebIapLicenseIds(): List<String?> {
        return readStringList(getSharedPreferences(), WEB_IAP_LICENSE_ID_CACHE_KEY)
    }

    override fun isNotSupportInput2Shown(): Boolean {
        return getSharedPreferences().getBoolean(NOT_SUPPORTED_INPUT_2_SHOWN_KEY, false)
    }

    override fun isTimeFollowingBoarding(): Boolean {
        return getSharedPreferences().getBoolean(IS_TIME_FOLLOWING_BOARDING, true)
    }

    /**
     * This is also called by getDeviceId when it falls back to ANDROID_ID. It overwrites any
     * cached ID.
     */
    fun saveDeviceId(uuid: String) {
        getSharedPreferences().edit().putString(DEVICE_UUID_KEY, uuid).apply()
    }

    override fun getGson(): Gson = gson

    // The profile store's flags: each kept under its own name.
    private fun flag(name: String): Boolean = getSharedPreferences().getBoolean(name, false)

    private fun setFlag(name: String, value: Boolean) = getSharedPreferences().edit().putBoolean(name, value).apply()

    /**
     * Each getter reads the same bare name that its paired setter below writes. For example,
     * isProfileSynced and setProfileSynced both use "ProfileSynced".
     */
    override fun isTutorialShown(): Boolean = flag("TutorialShown")
    override fun isOnboardingShown(): Boolean = flag("OnboardingShown")
    override fun isWelcomeShown(): Boolean = flag("WelcomeShown")
    override fun isRatingShown(): Boolean = flag("RatingShown")
    override fun isNotificationEnabled(): Boolean = flag("NotificationEnabled")
    override fun isAutoSyncEnabled(): Boolean = flag("AutoSyncEnabled")
    override fun isGuestMode(): Boolean = flag("GuestMode")
    override fun isLoggedIn(): Boolean = flag("LoggedIn")
    override fun isEmailVerified(): Boolean = flag("EmailVerified")
    override fun isPremium(): Boolean = flag("Premium")
    override fun isNewsletterEnabled(): Boolean = flag("NewsletterEnabled")
    override fun isTermsAccepted(): Boolean = flag("TermsAccepted")
    override fun isPrivacyAccepted(): Boolean = flag("PrivacyAccepted")
    override fun isAnalyticsEnabled(): Boolean = flag("AnalyticsEnabled")
    override fun isProfileSynced(): Boolean = flag("ProfileSynced")
    override fun isEnabled(): Boolean = flag("Enabled")

    /**
     * Example: after setEnabled(true), isEnabled() returns true. The setters return Unit from
     * apply().
     */
    override fun setEnabled(value: Boolean) = setFlag("Enabled", value)
    override fun setTipsShown(value: Boolean) = setFlag("TipsShown", value)
    override fun setIntroShown(value: Boolean) = setFlag("IntroShown", value)
    override fun setSurveyShown(value: Boolean) = setFlag("SurveyShown", value)
    override fun setFeedbackShown(value: Boolean) = setFlag("FeedbackShown", value)
    override fun setShareHintShown(value: Boolean) = setFlag("ShareHintShown", value)
    override fun setUploadHintShown(value: Boolean) = setFlag("UploadHintShown", value)
    override fun setFollowHintShown(value: Boolean) = setFlag("FollowHintShown", value)
    override fun setCloudBackupEnabled(value: Boolean) = setFlag("CloudBackupEnabled", value)
    override fun setMarketingEnabled(value: Boolean) = setFlag("MarketingEnabled", value)
    override fun setSoundEnabled(value: Boolean) = setFlag("SoundEnabled", value)
    override fun setVibrationEnabled(value: Boolean) = setFlag("VibrationEnabled", value)
    override fun setDarkModeEnabled(value: Boolean) = setFlag("DarkModeEnabled", value)
    override fun setLowLatencyEnabled(value: Boolean) = setFlag("LowLatencyEnabled", value)
    override fun setOfflineMode(value: Boolean) = setFlag("OfflineMode", value)
    override fun setProfileSynced(value: Boolean) = setFlag("ProfileSynced", value)

    override fun setWelcomeShown(value: Boolean) = setFlag("WelcomeShown", value)

    override fun isLiveJamFlagSet(): Boolean = flag("LiveJamFlag")

    override fun setLiveJamFlag(value: Boolean) = setFlag("LiveJamFlag", value)

    override fun isLiveJamPromptHandled(): Boolean = flag("LiveJamPromptHandled")

    override fun setLiveJamPromptHandled(value: Boolean) = setFlag("LiveJamPromptHandled", value)

    override fun isToggleEnabled(): Boolean = flag("ToggleEnabled")

    override fun setToggleEnabled(value: Boolean) = setFlag("ToggleEnabled", value)

    /**
     * A null name removes the key rather than storing a value.
     */
    override fun setUserName(str: String?) = getSharedPreferences().edit().putString("UserName", str).apply()

    override fun setDisplayName(str: String?) = getSharedPreferences().edit().putString("DisplayName", str).apply()

    // The profile store's other names for the settings above.
    override fun getSettings(): Flow<String?> = getDeviceId()

    /**
     * setList and getItems use the same key as setWebIapLicenseIds and getWebIapLicenseIds, so
     * writes through either pair are visible to both.
     */
    override fun setList(list: List<String?>) = setWebIapLicenseIds(list)

    override fun getItems(): List<String?> = getWebIapLicenseIds()

    /**
     * These four aliases and getReadNews/setReadNews all share READ_NEWS_KEY. Example:
     * setPendingList(x) followed by getItemList() returns x.
     */
    override fun getPendingList(): List<String?> = getReadNews()

    override fun setPendingList(list: List<String?>) = setReadNews(list)

    override fun getItemList(): List<String?> = getReadNews()

    override fun setItemList(list: List<String?>) = setReadNews(list)

    /**
     * containsName and hasName both check the seen-FX-ID list, using exact element matches.
     */
    override fun containsName(name: String): Boolean = isSeenNewFxId(name)

    override fun hasName(str: String): Boolean = isSeenNewFxId(str)

}
