/*
 * Loads device state into the view model in one suspending pass. It first collects the battery and
 * setting-info flows. Then, depending on which factory classes the menu provider lists, it
 * collects a further flow and calls a series of view-model loads. Each collect suspends until its
 * flow ends, so a flow that never completes holds back every later step. Each flow's failures go
 * through catch to its own handler.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import app.jam.AudioProcessorBase
import app.jam.CabSimBypassItemMapper
import app.jam.CountItemMapper
import app.jam.DeviceNameItemMapper
import app.jam.DualToggleItemMapper
import app.jam.HeaderItemMapper
import app.jam.LineOutLinkItemMapper
import app.jam.MasterEqItemMapper
import app.jam.MenuItemProvider
import app.jam.SwitchItemMapper
import app.jam.ToggleItemMapper2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

internal class SyncSystemState(
    private val menuItemProvider: MenuItemProvider,
    private val viewModel: SparkDeviceDetailViewModel
) {
    suspend fun sync() {
        // Matches by exact runtime class, so a subclass of a checked mapper does not count.
        // Duplicate factories collapse into one set entry.
        val presetClasses = menuItemProvider.getFactories().map { it::class }.toSet()

        viewModel.hardwareInfoSource
            .observeExpression()
            .flowOn(Dispatchers.IO)
            .catch { BatteryErrorHandler().handle(it) }
            .collect(HardwareBatteryCollector(viewModel))

        viewModel.hardwareInfoSource
            .getSettingInfo()
            .flowOn(Dispatchers.IO)
            .catch { SettingErrorHandler().handle(it) }
            .collect(SettingInfoCollector(viewModel))

        if (presetClasses.contains(SwitchItemMapper::class)) {
            viewModel.hardwareInfoSource
                .observeMidi()
                .flowOn(Dispatchers.IO)
                .catch { BooleanErrorHandler().handle(it) }
                .collect(BooleanStateCollector(viewModel))
        }

        // Each joined load finishes before the next check runs, so these loads happen one at a
        // time in this order.
        if (presetClasses.contains(LineOutLinkItemMapper::class)) viewModel.loadLineOutVolumeLinked().join()
        if (presetClasses.contains(DualToggleItemMapper::class)) viewModel.loadHiZMode().join()
        if (presetClasses.contains(DeviceNameItemMapper::class)) viewModel.loadEqScenarioType().join()
        if (presetClasses.contains(HeaderItemMapper::class)) {
            // The normalization enabled flag is loaded before its target.
            viewModel.loadPresetVolumeNormalizationEnabledFor().join()
            viewModel.loadPresetVolumeNormalizationTargetFor().join()
        }
        if (presetClasses.contains(MasterEqItemMapper::class)) {
            viewModel.loadMasterEQFor()
        }
        if (presetClasses.contains(AudioProcessorBase::class)) {
            viewModel.loadLineOutBehaviorFor()
        }
        if (presetClasses.contains(ToggleItemMapper2::class)) {
            viewModel.loadMidiThruToggleFor()
        }
        if (presetClasses.contains(CabSimBypassItemMapper::class)) {
            viewModel.loadCabSimBypassFor()
        }
        if (presetClasses.contains(CountItemMapper::class)) {
            viewModel.loadCustomMaxVolumeFor()
        }
    }
}
