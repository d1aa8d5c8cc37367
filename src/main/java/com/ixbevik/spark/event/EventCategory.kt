/*
 * Enumerates analytics event categories, each carrying the string sent as the event name. The
 * companion offers many helpers that all return that string, some with a caller-supplied suffix
 * appended.
 */
package com.ixbevik.spark.event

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
    /**
     * The value differs from the enum name here, so send value rather than name.
     */
    Onboarding2("Onboarding2.0"),
    Community("Community"),
    Looper("Looper"),
    /**
     * Sent as "PA", not the constant's name.
     */
    PublicAnnouncement("PA"),
    TextTone("TextTone"),
    SymeTo2("SymeTo2");

    companion object {
        const val subCategoryError = "Error"

        /**
         * Used by EffectEventTracker to build the "Effect" event name.
         */
        fun getCategoryValue(category: EventCategory): String = category.value

        /**
         * Plain concatenation with no separator: Effect plus "Error" gives "EffectError".
         */
        fun getSuffixedValue(category: EventCategory, suffix: String): String =
            category.value + suffix

        /**
         * Every one-argument helper from getCategoryValue to langStringId returns the same value
         * and they are interchangeable.
         */
        fun value(category: EventCategory): String = category.value

        fun nameOf(category: EventCategory): String = category.value

        fun categoryName(category: EventCategory): String = category.value

        fun getCategoryName(category: EventCategory): String = category.value

        fun label(category: EventCategory): String = category.value

        fun from(category: EventCategory): String = category.value

        fun of(category: EventCategory): String = category.value

        /**
         * Unlike the enum's name property, name(PublicAnnouncement) returns "PA" rather than
         * "PublicAnnouncement".
         */
        fun name(category: EventCategory): String = category.value

        fun toName(category: EventCategory): String = category.value

        fun toEventName(category: EventCategory): String = category.value

        fun langStringId(category: EventCategory): String = category.value

        fun eventName(category: EventCategory, suffix: String = ""): String = category.value + suffix

        /**
         * This and the next two helpers behave exactly like getSuffixedValue.
         */
        fun eventNameWithSuffix(category: EventCategory, suffix: String): String = category.value + suffix

        fun labelWith(category: EventCategory, suffix: String): String = category.value + suffix

        fun nameWithSuffix(category: EventCategory, suffix: String): String = category.value + suffix
    }
}
