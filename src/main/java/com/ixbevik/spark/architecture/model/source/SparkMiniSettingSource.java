package com.ixbevik.spark.architecture.model.source;

import app.ble.support.InOutChannelVolume;

import com.ixbevik.spark.architecture.model.data.system.SparkMiniSettingInfoData;
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSystemInfoData;
import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget;
import com.ixbevik.spark.ble.JamUpConst;
import com.ixbevik.spark.ble.SignalInputState;

import reactive.ResultStream;

public interface SparkMiniSettingSource {
  void setSystemInfo(SparkMiniSystemInfoData systemInfo);
  
  JamUpConst.SparkType getSparkType();
  
  ResultStream getBatteryLevel();
  
  ResultStream startTuner();
  
  ResultStream readFirmware();
  
  ResultStream setAutoStandByTime(int time);
  
  ResultStream setSmartJamEnabled(boolean enabled);
  
  ResultStream setPresetVolume(float volume);
  
  ResultStream getPresetVolumeNormalizationTarget();
  
  ResultStream setStandbyEnabled(boolean enabled);
  
  ResultStream getSettingInfo();
  
  ResultStream disconnect();
  
  ResultStream setVoiceGuideEnabled(boolean enabled);
  
  ResultStream startRefresh();
  
  SparkMiniSettingInfoData getSettingInfoData();
  
  ResultStream getSerialNumber();
  
  ResultStream setPresetVolumeNormalizationTarget(PresetVolumeNormalizationTarget target);
  
  ResultStream getFirmwareVersion();
  
  ResultStream clearPresets();
  
  ResultStream setPresetOrder(int[] order);
  
  ResultStream sync();
  
  ResultStream reset();
  
  ResultStream connect();
  
  ResultStream getSystemInfo();
  
  ResultStream stopTuner();
  
  ResultStream requestSystemInfo();
  
  ResultStream observeSettingInfo();
  
  void setSignalInput(SignalInputState state);
  
  ResultStream updateSettingInfo(boolean voiceGuideEnabled, int autoStandByTime, int autoShutDownTime, int audioJackMode);
  
  void setInOutChannelVolume(InOutChannelVolume volume);
  
  ResultStream getDeviceStatus();
  
  ResultStream requestSettings();
  
  ResultStream readPresets();
  
  ResultStream setInputLevels(float first, float second);
  
  void setMasterVolume(float volume);
  
  void setBrightness(int brightness);
  
  ResultStream updateFirmware();
  
  // Arguments whose bits are set in the mask are taken from the current settings, or from fixed defaults when none are known.
  public static ResultStream setSettingInfo(SparkMiniSettingSource source, boolean voiceGuideEnabled, int autoStandByTime, int autoShutDownTime, int audioJackMode, int mask, Object superArgs) {
    // superArgs must be null. Any other value throws UnsupportedOperationException before the mask
    // is read.
    if (superArgs != null)
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setSettingInfo"); 
    // Each set bit calls getSettingInfoData afresh rather than reading it once for all four
    // values.
    if ((mask & 0x1) != 0) {
      SparkMiniSettingInfoData settingInfo = source.getSettingInfoData();
      // With no setting info known, bit 0x1 turns voice guide off.
      voiceGuideEnabled = (settingInfo != null) ? settingInfo.isVoiceGuideEnabled() : false;
    } 
    if ((mask & 0x2) != 0) {
      SparkMiniSettingInfoData settingInfo = source.getSettingInfoData();
      // Fallbacks when no setting info is known are 15 for stand-by time, 30 for shut-down time
      // and 0 for audio jack mode.
      autoStandByTime = (settingInfo != null) ? settingInfo.getAutoStandByTime() : 15;
    } 
    if ((mask & 0x4) != 0) {
      SparkMiniSettingInfoData settingInfo = source.getSettingInfoData();
      autoShutDownTime = (settingInfo != null) ? settingInfo.getAutoShutDownTime() : 30;
    } 
    if ((mask & 0x8) != 0) {
      SparkMiniSettingInfoData settingInfo = source.getSettingInfoData();
      audioJackMode = (settingInfo != null) ? settingInfo.getAudioJackMode() : 0;
    } 
    // For example, mask 0x6 with no setting info sends the caller's voice-guide and jack-mode
    // values together with 15 and 30. Bits above 0x8 have no effect.
    return source.updateSettingInfo(voiceGuideEnabled, autoStandByTime, autoShutDownTime, audioJackMode);
  }
}
