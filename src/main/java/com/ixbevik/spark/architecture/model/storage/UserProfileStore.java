/*
 * Declares the persisted user state: a UserProfileInfo read and saved as a whole, many boolean
 * flags with is and set methods, string lists written and read whole, markers keyed by an id or a
 * version string, and two values exposed as Kotlin Flows. The interface holds no state itself, so
 * every value lives in whatever implementation is bound to it.
 */
package com.ixbevik.spark.architecture.model.storage;

import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo;

import java.util.List;

/**
 * Persistence API for the user profile.
 */
public interface UserProfileStore {

    /**
     * Pairs with saveUserProfile; the profile moves as one UserProfileInfo object rather than
     * field by field.
     */
    UserProfileInfo getUserProfile();

    void saveUserProfile(UserProfileInfo userProfile);

    boolean hasName(String str);

    boolean containsName(String name);

    boolean isTutorialShown();

    boolean isOnboardingShown();

    boolean isWelcomeShown();

    boolean isRatingShown();

    boolean isNotificationEnabled();

    boolean isAutoSyncEnabled();

    boolean isGuestMode();

    boolean isLoggedIn();

    boolean isEmailVerified();

    boolean isPremium();

    boolean isNewsletterEnabled();

    boolean isTermsAccepted();

    boolean isPrivacyAccepted();

    boolean isAnalyticsEnabled();

    void setEnabled(boolean value);

    void setTipsShown(boolean value);

    void setIntroShown(boolean value);

    void setSurveyShown(boolean value);

    void setFeedbackShown(boolean value);

    void setShareHintShown(boolean value);

    void setUploadHintShown(boolean value);

    void setFollowHintShown(boolean value);

    void setCloudBackupEnabled(boolean value);

    void setMarketingEnabled(boolean value);

    void setSoundEnabled(boolean value);

    void setVibrationEnabled(boolean value);

    void setDarkModeEnabled(boolean value);

    void setLowLatencyEnabled(boolean value);

    void setOfflineMode(boolean value);

    void setUserName(String str);

    void setDisplayName(String str);

    /**
     * Each list setter takes a whole List<String>; getPendingList and getItemList are the matching
     * readers for the pending and item lists.
     */
    void setList(List<String> list);

    void setPendingList(List<String> list);

    void setItemList(List<String> list);

    /**
     * Returns a Kotlin Flow instead of a value, so callers collect it from a coroutine;
     * getDeviceId is read the same way.
     */
    kotlinx.coroutines.flow.Flow<String> getSettings();

    List<String> getPendingList();

    List<String> getItemList();

    List<String> getItems();

    boolean isProfileSynced();

    boolean isEnabled();

    /**
     * Writer for isProfileSynced; like the other boolean setters it takes the new value directly.
     */
    void setProfileSynced(boolean value);

    /** Cleared when the last saved device is gone. */
    void setSavedDeviceFlag(boolean value);

    boolean isSymeToTutorialShown();

    void setSymeToTutorialShown(boolean value);

    /** The amp model last picked in the editor. */
    String getSelectedAmpDspId();

    void setSelectedAmpDspId(String dspId);

    // The settings that AppPreferenceStorageImpl keeps and the screens read.
    void setGrooveLooperOnBoardingShown(boolean value);

    void setSimpleLooperOnBoardingShown(boolean value);

    void setMicInstructionShown(boolean value);

    boolean isMicInstructionShown();

    void setNewSparkControlXProfile(boolean value);

    kotlinx.coroutines.flow.Flow<String> getDeviceId();

    boolean isGrooveLooperOnBoardingShown();

    /**
     * Read side of setReadNews; both move the news list as one List<String>.
     */
    List<String> getReadNews();

    void setTimeFollowingBoarding(boolean enabled);

    boolean isFirstTimeLaunchJam();

    boolean isVelvaNixUserPrefEnabled();

    boolean isSymeTo2BannerShown();

    boolean isSimpleLooperOnBoardingShown();

    /**
     * Pairs with getWebIapLicenseIds, as setSetUpCardUserIds pairs with getSetUpCardUserIds; both
     * take and return whole string lists.
     */
    void setWebIapLicenseIds(List<String> ids);

    void setNotSupportInput2Shown(boolean value);

    void setSetUpCardUserIds(List<String> userIds);

    void setLanraVelRestorePromptShown(boolean value);

    boolean isLanraVelSaveUpsellShown();

    void setFirstPlaySmartJam(boolean value);

    void setShowMarketingNews(boolean value);

    void setSymeToOnboardingInfoCardShown(boolean value);

    boolean isLanraVelRestorePromptShown();

    /**
     * Keyed by a version string rather than being a single flag; setAppUpdatePoppedVersion is its
     * writer.
     */
    boolean isAppUpdatePoppedVersion(String version);

    void setLanraVelSaveUpsellShown(boolean value);

    void setAppUpdatePoppedVersion(String version);

    List<String> getSetUpCardUserIds();

    void setFirstTimeLaunchJam(boolean value);

    void setReadNews(List<String> list);

    boolean isFirstPlaySmartJam();

    /**
     * Adds one dsp id per call, and isSeenNewFxId asks about a single id, so effect ids are marked
     * one at a time rather than as a list.
     */
    void addSeenNewFxId(String dspId);

    boolean isSeenNewFxId(String dspId);

    boolean isNewSparkControlXProfile();

    void setVelvaNixUserPrefEnabled(boolean value);

    void setDownloadResourceShown(boolean value);

    void setSymeTo2SplashShown(boolean value);

    boolean isDownloadResourceShown();

    boolean isSymeTo2SplashShown();

    boolean isShowMarketingNews();

    void setSymeTo2BannerShown(boolean value);

    boolean isSymeToOnboardingInfoCardShown();

    List<String> getWebIapLicenseIds();

    boolean isNotSupportInput2Shown();

    boolean isTimeFollowingBoarding();

    void setWelcomeShown(boolean value);

    /** Set while a live jam repeats. */
    boolean isLiveJamFlagSet();

    void setLiveJamFlag(boolean value);

    /** Whether the user has answered the live jam's download prompt. */
    boolean isLiveJamPromptHandled();

    void setLiveJamPromptHandled(boolean value);

    /** The preferences screen's toggle. */
    boolean isToggleEnabled();

    void setToggleEnabled(boolean value);
}
