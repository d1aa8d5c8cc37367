/*
 * Declares device settings access in three forms. getCachedSettingInfo and setCachedSettingInfo
 * hold a SparkMiniSettingInfoData, observe methods return Flow streams of device state such as
 * battery, temperature and input, and many get and set calls return a Flow carrying the value or a
 * Boolean result. The static applySettingsWithDefaults relies only on getCachedSettingInfo and
 * setSettingInfo, so it works with any implementation.
 */
package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.architecture.model.data.system.SparkMiniSettingInfoData;
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSystemInfoData;
import com.ixbevik.spark.architecture.view.widget.menu.LineOutBehaviorType;
import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget;
import com.ixbevik.spark.ble.JamUpConst;
import com.ixbevik.spark.ble.SignalInputState;

import app.bluetooth.ChannelVolume;
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData;
import com.ixbevik.spark.ble.LineOutBehaviorParamObject;
import kotlinx.coroutines.flow.Flow;

public interface SparkMiniSettingsSource {
  /**
   * applySettingsWithDefaults reads this as the source for defaulted settings and handles a null
   * result.
   */
  SparkMiniSettingInfoData getCachedSettingInfo();

  void setCachedSettingInfo(SparkMiniSettingInfoData settingInfo);

  Flow<Integer> observeTemperatureAdc();

  Flow<ChannelVolume> observeInOutChannelVolume();

  void setSystemInfo(SparkMiniSystemInfoData systemInfo);

  JamUpConst.SparkType getSparkType();

  Flow<Float> observeGuitarVolume();

  /**
   * All four settings are sent together, so changing one means supplying the other three;
   * applySettingsWithDefaults fills the flagged ones from the cached info.
   */
  Flow<Boolean> setSettingInfo(
      boolean voiceGuide, int autoStandByTime, int autoShutDownTime, int audioJackMode);

  Flow<Boolean> getLineOutVolumeLinked();

  Flow<Float> getEQDsp();

  Flow<Boolean> setEQDsp(float eqValue);

  void setGuitarVolume(float volume);

  void setInputStateChanged(SignalInputState signalInput);

  Flow<SignalInputState> observeInputState();

  Flow<Boolean> getCabSimBypass();

  Flow<Boolean> setCabSimBypass(boolean bypass);

  Flow<Boolean> setPresetVolumeNormalizationEnabled(boolean enabled);

  Flow<Float> getDspValuePostComp();

  void setFirmwareUpdateState(int state);

  Flow<Boolean> setLineOutVolumeLinked(boolean linked);

  /**
   * Takes an int index, unlike setPresetVolumeNormalizationEnabled, which takes only the flag.
   */
  Flow<Boolean> getPresetVolumeNormalizationEnabled(int dordaZoIndex);

  Flow<HardwareBatteryData> getBatteryState();

  Flow<HardwareBatteryData> observeBatteryData();

  /**
   * EQ data travels as int arrays here and in setEQInfo, while setMasterEQ sets one float value at
   * an int position.
   */
  Flow<int[]> getEQInfo();

  Flow<Integer> observeChargingState();

  Flow<Integer> observeTemperature();

  Flow<Integer> observeFirmwareUpdateState();

  Flow<Float> getExpressionPedalCustomMaxVolume();

  Flow<LineOutBehaviorParamObject> getLineOutBehavior();

  Flow<Boolean> setExpressionPedalCustomMaxVolume(float volume);

  Flow<SignalInputState> observeInputStateChanged();

  Flow<Boolean> getMidiThruToggle();

  Flow<Boolean> setMidiThruToggle(boolean midiThru);

  /**
   * The right level comes first, then the left.
   */
  Flow<Boolean> setLineOutBehavior(
      LineOutBehaviorType behavior,
      float lineOutLevelR,
      float lineOutLevelL);

  Flow<Boolean> setGainRatio(float dspValue, float ratio);

  Flow<Boolean> setPresetVolumeNormalizationTarget(
      PresetVolumeNormalizationTarget target);

  Flow<PresetVolumeNormalizationTarget> getPresetVolumeNormalizationTarget();

  Flow<Integer> observeA2dpState();

  Flow<Boolean> getLineOutAutoMuteEnabled();

  Flow<Boolean> setEQInfo(int[] data);

  Flow<Boolean> setMasterEQ(int position, float value);

  Flow<MasterEQParamObject> getMasterEQ();

  Flow<Integer> observeSystemState();

  Flow<Boolean> observeAcState();

  Flow<SparkMiniSettingInfoData> getSettingInfo();

  Flow<Boolean> setLineOutAutoMuteEnabled(boolean enabled);

  Flow<Integer> observeBatteryVoltage();

  void setInOutChannelVolumeChanged(ChannelVolume volume);

  /**
   * Calls setSettingInfo; arguments flagged in the mask are taken from the current settings,
   * or fall back to fixed defaults when no settings are known.
   */
  static Flow<Boolean> applySettingsWithDefaults(SparkMiniSettingsSource source,
                                          boolean voiceGuide,
                                          int autoStandByTime,
                                          int autoShutDownTime,
                                          int audioJackMode,
                                          int $mask,
                                          Object $handler) {
    // Any non-null handler throws UnsupportedOperationException before the mask is read; only a
    // null handler proceeds.
    if ($handler != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setSettingInfo");
    } else {
      // Bit 1 selects voiceGuide, bit 2 autoStandByTime, bit 4 autoShutDownTime and bit 8
      // audioJackMode, and each set bit discards the passed argument. For example, mask 1 with
      // cached settings whose voice guide is enabled sends true even if false was passed.
      if (($mask & 1) != 0) {
        // getCachedSettingInfo is called once per set bit. If the settings change between calls, the
        // replaced values can come from different reads.
        SparkMiniSettingInfoData settingInfoData = source.getCachedSettingInfo();
        if (settingInfoData != null) {
          voiceGuide = settingInfoData.isVoiceGuideEnabled();
        } else {
          voiceGuide = false;
        }
      }

      // With cached info reporting a stand-by time of 20 and mask 2, the value 20 replaces the
      // passed autoStandByTime, and the other three arguments pass through.
      if (($mask & 2) != 0) {
        SparkMiniSettingInfoData settingInfoData = source.getCachedSettingInfo();
        if (settingInfoData != null) {
          autoStandByTime = settingInfoData.getAutoStandByTime();
        } else {
          // Fallbacks apply when getCachedSettingInfo returns null: voiceGuide false, standby 15, shutdown
          // 30, audio jack mode 0. For example, mask 6 with no settings sends (voiceGuide, 15, 30,
          // audioJackMode).
          autoStandByTime = 15;
        }
      }

      // The shutdown fallback of 30 is used only when the cached info read here is null.
      if (($mask & 4) != 0) {
        SparkMiniSettingInfoData settingInfoData = source.getCachedSettingInfo();
        if (settingInfoData != null) {
          autoShutDownTime = settingInfoData.getAutoShutDownTime();
        } else {
          autoShutDownTime = 30;
        }
      }

      // Bits above 8 are never tested, so mask 16 changes no argument and forwards all four as
      // passed.
      if (($mask & 8) != 0) {
        SparkMiniSettingInfoData settingInfoData = source.getCachedSettingInfo();
        if (settingInfoData != null) {
          audioJackMode = settingInfoData.getAudioJackMode();
        } else {
          audioJackMode = 0;
        }
      }

      // The Flow from setSettingInfo is returned as is; no result is examined here.
      return source.setSettingInfo(voiceGuide, autoStandByTime, autoShutDownTime, audioJackMode);
    }
  }
}
