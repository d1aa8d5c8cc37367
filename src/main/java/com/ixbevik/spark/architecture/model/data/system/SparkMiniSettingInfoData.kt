/*
 * Immutable holder for device settings: a voice-guide flag and three integer settings.
 */
package com.ixbevik.spark.architecture.model.data.system

data class SparkMiniSettingInfoData(
    val isVoiceGuideEnabled: Boolean,
    val autoStandByTime: Int,
    val autoShutDownTime: Int,
    val audioJackMode: Int
)
