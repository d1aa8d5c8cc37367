/*
 * Closes the set of preset item kinds at four, each bound to one fixed group of view flags.
 */
package com.ixbevik.spark.architecture.model.data.common

sealed class PresetItemType {

    object SelfProfile : PresetItemType() {
        override val defaultSetting = SelfProfileSetting
    }

    object OthersProfile : PresetItemType() {
        override val defaultSetting = OthersProfileSetting
    }

    object GearPreset : PresetItemType() {
        override val defaultSetting = GearPresetSetting
    }

    object SongPreset : PresetItemType() {
        override val defaultSetting = SongPresetSetting
    }

    /**
     * Returns a shared singleton, so all items of one kind read the same flags.
     */
    abstract val defaultSetting: PresetItemViewDefaultSetting
}
