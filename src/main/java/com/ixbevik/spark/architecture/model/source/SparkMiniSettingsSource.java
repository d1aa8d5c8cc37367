package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.architecture.model.data.system.SparkMiniSettingInfoData;
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSystemInfoData;
import com.ixbevik.spark.architecture.view.widget.menu.LineOutBehaviorType;
import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget;
import com.ixbevik.spark.ble.JamUpConst;
import com.ixbevik.spark.ble.SignalInputState;

import app.bluetooth.ChannelVolume;

public interface SparkMiniSettingsSource {
  kotlinx.coroutines.flow.Flow observeSettings();

  kotlinx.coroutines.flow.Flow observeSystemInfo();

  SparkMiniSettingInfoData getSettings();

  void updateSystemInfo(SparkMiniSystemInfoData systemInfo);

  JamUpConst.SparkType getSparkType();

  kotlinx.coroutines.flow.Flow observeConnection();

  kotlinx.coroutines.flow.Flow applySettings(
      boolean voiceGuide, int autoStandByTime, int autoShutDownTime, int audioJackMode);

  kotlinx.coroutines.flow.Flow observeVolume();

  kotlinx.coroutines.flow.Flow setMasterVolume(float volume);

  void setVolume(float volume);

  void setSignalInput(SignalInputState signalInput);

  kotlinx.coroutines.flow.Flow observeInput();

  kotlinx.coroutines.flow.Flow getCabSimBypass();

  kotlinx.coroutines.flow.Flow setCabSimBypass(boolean bypass);

  kotlinx.coroutines.flow.Flow setMuteEnabled(boolean mute);

  kotlinx.coroutines.flow.Flow resetSettings();

  void selectInput(int index);

  kotlinx.coroutines.flow.Flow setAutoPowerOff(boolean off);

  kotlinx.coroutines.flow.Flow setAutoStandbyTime(int autoStandByTime);

  kotlinx.coroutines.flow.Flow observeExpression();

  kotlinx.coroutines.flow.Flow observePreset();

  kotlinx.coroutines.flow.Flow observeTuner();

  kotlinx.coroutines.flow.Flow observeStandby();

  kotlinx.coroutines.flow.Flow observeAutoShutdown();

  kotlinx.coroutines.flow.Flow<Integer> observeFirmwareUpdateState();

  kotlinx.coroutines.flow.Flow getExpressionPedalCustomMaxVolume();

  kotlinx.coroutines.flow.Flow getLineOutBehavior();

  kotlinx.coroutines.flow.Flow setExpressionPedalCustomMaxVolume(float volume);

  kotlinx.coroutines.flow.Flow observeAudioJack();

  kotlinx.coroutines.flow.Flow getMidiThruToggle();

  kotlinx.coroutines.flow.Flow setMidiThruToggle(boolean midiThru);

  kotlinx.coroutines.flow.Flow setLineOutBehavior(
      LineOutBehaviorType behavior,
      float lineOutLevelR,
      float lineOutLevelL);

  kotlinx.coroutines.flow.Flow setLineOutLevels(float lineoutGainR, float lineoutGainL);

  kotlinx.coroutines.flow.Flow setPresetVolumeNormalization(
      PresetVolumeNormalizationTarget target);

  kotlinx.coroutines.flow.Flow getPresetVolumeNormalizationTarget();

  kotlinx.coroutines.flow.Flow observeLineOut();

  kotlinx.coroutines.flow.Flow getCabSimEnable();

  kotlinx.coroutines.flow.Flow setEqBands(int[] data);

  kotlinx.coroutines.flow.Flow setTonePosition(int position, float value);

  kotlinx.coroutines.flow.Flow observeSpeaker();

  kotlinx.coroutines.flow.Flow observeMidi();

  kotlinx.coroutines.flow.Flow observeFootSwitch();

  kotlinx.coroutines.flow.Flow getSettingInfo();

  kotlinx.coroutines.flow.Flow setVoiceGuide(boolean voiceGuide);

  kotlinx.coroutines.flow.Flow observeLooper();

  kotlinx.coroutines.flow.Flow observeTone();

  kotlinx.coroutines.flow.Flow observeCabSim();

  void setListener(ChannelVolume listener);

  /**
   * Calls applySettings; arguments flagged in the mask are taken from the current settings,
   * or fall back to fixed defaults when no settings are known.
   */
  static kotlinx.coroutines.flow.Flow applySettingsWithDefaults(SparkMiniSettingsSource source,
                                          boolean voiceGuide,
                                          int autoStandByTime,
                                          int autoShutDownTime,
                                          int audioJackMode,
                                          int $mask,
                                          Object $handler) {
    // Only a null handler is accepted. Anything else throws before any settings are read.
    if ($handler != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setSettingInfo");
    } else {
      // Mask bits map to the parameters in order: 1 voiceGuide, 2 autoStandByTime, 4
      // autoShutDownTime, 8 audioJackMode. Mask 0 passes all four arguments through; mask 15
      // replaces all four.
      if (($mask & 1) != 0) {
        // getSettings is called once per set bit. If the settings change between calls, the
        // replaced values can come from different reads.
        SparkMiniSettingInfoData settingInfoData = source.getSettings();
        if (settingInfoData != null) {
          voiceGuide = settingInfoData.isVoiceGuideEnabled();
        } else {
          voiceGuide = false;
        }
      }

      if (($mask & 2) != 0) {
        SparkMiniSettingInfoData settingInfoData = source.getSettings();
        if (settingInfoData != null) {
          autoStandByTime = settingInfoData.getAutoStandByTime();
        } else {
          // Fallbacks apply when getSettings returns null: voiceGuide false, standby 15, shutdown
          // 30, audio jack mode 0. For example, mask 6 with no settings sends (voiceGuide, 15, 30,
          // audioJackMode).
          autoStandByTime = 15;
        }
      }

      if (($mask & 4) != 0) {
        SparkMiniSettingInfoData settingInfoData = source.getSettings();
        if (settingInfoData != null) {
          autoShutDownTime = settingInfoData.getAutoShutDownTime();
        } else {
          autoShutDownTime = 30;
        }
      }

      if (($mask & 8) != 0) {
        SparkMiniSettingInfoData settingInfoData = source.getSettings();
        if (settingInfoData != null) {
          audioJackMode = settingInfoData.getAudioJackMode();
        } else {
          audioJackMode = 0;
        }
      }

      return source.applySettings(voiceGuide, autoStandByTime, autoShutDownTime, audioJackMode);
    }
  }
}
