/*
 * Logs each setting-info snapshot and then copies it into four view-model preferences. The
 * voice-guide and smart-out preferences are written on every snapshot. The auto stand-by and auto
 * shut-down preferences change only when their fragment lookup returns non-null. Otherwise they
 * keep their earlier value.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSettingInfoData
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceAutoShutDownFragment
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceAutoStandByFragment
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceSmartOutFragment
import kotlinx.coroutines.flow.FlowCollector

internal class SettingInfoCollector(
    private val viewModel: SparkDeviceDetailViewModel
) : FlowCollector<SparkMiniSettingInfoData> {
    override suspend fun emit(value: SparkMiniSettingInfoData) {
        collectSettingInfo(value)
    }

    private suspend fun collectSettingInfo(settingInfo: SparkMiniSettingInfoData) {
        // Logs the whole snapshot at info level before any field is applied.
        Logger.info("[syncSystemState]: getSettingInfo = $settingInfo")
        viewModel.voiceGuideEnabled.value = settingInfo.isVoiceGuideEnabled
        viewModel.smartOutPreference.value = DeviceSmartOutFragment.fromType(settingInfo.audioJackMode)
        DeviceAutoStandByFragment.fromTime(settingInfo.autoStandByTime)?.let {
            viewModel.autoStandByPreference.value = it
        }
        DeviceAutoShutDownFragment.fromTime(settingInfo.autoShutDownTime)?.let {
            viewModel.autoShutDownPreference.value = it
        }
    }
}
