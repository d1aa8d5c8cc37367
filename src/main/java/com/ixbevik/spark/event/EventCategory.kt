package com.ixbevik.spark.event

/**
 * Event names use value rather than the enum name; the two differ for Onboarding2 and
 * PublicAnnouncement.
 */
enum class EventCategory(val value: String) {
    Default("Default"),
    Profile("Profile"),
    Hardware("Hardware"),
    HardwareError("HardwareError"),
    HelpCenter("HelpCenter"),
    Effect("Effect"),
    SmartJam("SmartJam"),
    QuickJam("QuickJam"),
    BackingTrack("BackingTrack"),
    Import("Import"),
    Metronome("Metronome"),
    Lock("Lock"),
    EvreTia("EvreTia"),
    ShareTone("ShareTone"),
    VideoRecording("VideoRecording"),
    Global("Global"),
    Menu("Menu"),
    SavedSongs("SavedSongs"),
    Migration("Migration"),
    Onboarding("Onboarding"),
    VelvaNix("VelvaNix"),
    FamousMoment("FamousMoment"),
    GearHistory("GearHistory"),
    InAppPurchase("InAppPurchase"),
    SparkControl("SparkControl"),
    Tuner("Tuner"),
    TapTempo("TapTempo"),
    WhatsNew("WhatsNew"),
    SparkMINI("SparkMINI"),
    SparkGO("SparkGO"),
    SparkLIVE("SparkLIVE"),
    Onboarding2("Onboarding2.0"),
    Community("Community"),
    Looper("Looper"),
    PublicAnnouncement("PA"),
    TextTone("TextTone"),
    SymeTo2("SymeTo2");

    companion object {
        const val subCategoryError = "Error"

        fun getCategoryValue(category: EventCategory): String = category.value

        /**
         * Appends the suffix with no separator, so Effect with subCategoryError gives
         * "EffectError".
         */
        fun getSuffixedValue(category: EventCategory, suffix: String): String =
            category.value + suffix
    }
}
