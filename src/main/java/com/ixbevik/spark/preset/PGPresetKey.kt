/*
 * JSON key names for preset and category files; LocalCategory uses META, Presets, ID, Name and
 * Description to read category.json and write it back.
 */
package com.ixbevik.spark.preset

enum class PGPresetKey(val key: String) {

    Type("type"),

    META("meta"),

    Presets("presets"),

    Category("category"),

    Data("preset_data"),

    ID("id"),

    Name("name"),

    Description("description"),

    Icon("icon"),

    Version("version"),

    BPM("bpm"),

    SigPath("sigpath"),

    Active("active"),

    ActiveEffects("active_effects"),

    PresetFor("preset_for"),

    PresetVersion("preset_version"),

    Tag("tags"),

    SongId("song_id"),

    DordaZoType("signal_chain_type"),

    Loudness("loudness"),

    ExtraGain("extraGain"),

}
