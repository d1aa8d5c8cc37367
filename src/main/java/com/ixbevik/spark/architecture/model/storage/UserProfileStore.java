package com.ixbevik.spark.architecture.model.storage;

import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo;

import java.util.List;

/**
 * Persistence API for the user profile.
 */
public interface UserProfileStore {

    /**
     * Read side of saveUserProfile; both handle the whole UserProfileInfo rather than single
     * fields.
     */
    UserProfileInfo getUserProfile();

    void saveUserProfile(UserProfileInfo userProfile);

    boolean hasName(String str);

    boolean containsName(String name);

    boolean isTutorialShown();

    boolean isOnboardingShown();

    boolean isWelcomeShown();

    void setWelcomeShown(boolean value);

    /** Whether news is shown from the menu rather than as a start-up popup. */
    boolean isMenuNewsEnabled();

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

    /**
     * Pairs with isEnabled further down.
     */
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
     * The list setters take raw List, so this interface does not fix the element type; callers and
     * implementations must agree on it.
     */
    void setList(List list);

    void setPendingList(List list);

    void setItemList(List list);

    kotlinx.coroutines.flow.Flow getSettings();

    List getPendingList();

    List getItemList();

    List getItems();

    /**
     * Read side of setProfileSynced.
     */
    boolean isProfileSynced();

    boolean isEnabled();

    void setProfileSynced(boolean value);

    /** Cleared when the last saved device is gone. */
    void setSavedDeviceFlag(boolean value);

    boolean isSymeToTutorialShown();

    void setSymeToTutorialShown(boolean value);

    /** The amp model last picked in the editor. */
    String getSelectedAmpDspId();

    void setSelectedAmpDspId(String dspId);
}
