package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.architecture.model.data.system.SparkMiniSettingInfoData;
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSystemInfoData;
import com.ixbevik.spark.architecture.view.widget.menu.LineOutBehaviorType;
import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget;
import com.ixbevik.spark.ble.JamUpConst;
import com.ixbevik.spark.ble.SignalInputState;

import app.bluetooth.ChannelVolume;

public interface SparkMiniSettingsSource {
  jb.a_2 observeSettings();

  jb.a_2 observeSystemInfo();

  SparkMiniSettingInfoData getSettings();

  void updateSystemInfo(SparkMiniSystemInfoData systemInfo);

  JamUpConst.SparkType getSparkType();

  jb.a_2 observeConnection();

  jb.a_2 applySettings(
      boolean voiceGuide, int autoStandByTime, int autoShutDownTime, int audioJackMode);

  jb.a_2 observeVolume();

  jb.a_2 setMasterVolume(float volume);

  void setVolume(float volume);

  void setSignalInput(SignalInputState signalInput);

  jb.a_2 observeInput();

  jb.a_2 getCabSimBypass();

  jb.a_2 setCabSimBypass(boolean bypass);

  jb.a_2 setMuteEnabled(boolean mute);

  jb.a_2 resetSettings();

  void selectInput(int index);

  jb.a_2 setAutoPowerOff(boolean off);

  jb.a_2 setAutoStandbyTime(int autoStandByTime);

  jb.a_2 observeExpression();

  jb.a_2 observePreset();

  jb.a_2 observeTuner();

  jb.a_2 observeStandby();

  jb.a_2 observeAutoShutdown();

  jb.a_2 getExpressionPedalCustomMaxVolume();

  jb.a_2 getLineOutBehavior();

  jb.a_2 setExpressionPedalCustomMaxVolume(float volume);

  jb.a_2 observeAudioJack();

  jb.a_2 getMidiThruToggle();

  jb.a_2 setMidiThruToggle(boolean midiThru);

  jb.a_2 setLineOutBehavior(
      LineOutBehaviorType behavior,
      float lineOutLevelR,
      float lineOutLevelL);

  jb.a_2 setLineOutLevels(float lineoutGainR, float lineoutGainL);

  jb.a_2 setPresetVolumeNormalization(
      PresetVolumeNormalizationTarget target);

  jb.a_2 getPresetVolumeNormalizationTarget();

  jb.a_2 observeLineOut();

  jb.a_2 getCabSimEnable();

  jb.a_2 setEqBands(int[] data);

  jb.a_2 setTonePosition(int position, float value);

  jb.a_2 observeSpeaker();

  jb.a_2 observeMidi();

  jb.a_2 observeFootSwitch();

  jb.a_2 getSettingInfo();

  jb.a_2 setVoiceGuide(boolean voiceGuide);

  jb.a_2 observeLooper();

  jb.a_2 observeTone();

  jb.a_2 observeCabSim();

  void setListener(ChannelVolume listener);

  /**
   * Calls applySettings; arguments flagged in the mask are taken from the current settings,
   * or fall back to fixed defaults when no settings are known.
   */
  static jb.a_2 applySettingsWithDefaults(SparkMiniSettingsSource source,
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
