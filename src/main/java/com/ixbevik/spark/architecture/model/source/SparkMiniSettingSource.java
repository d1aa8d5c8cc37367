/*
 * Device-settings interface in which most operations return a Flow, while setters such as master
 * volume, brightness, channel volume and signal input return nothing. Current settings are read as
 * a SparkMiniSettingInfoData through getSettingInfoData, and written through updateSettingInfo,
 * which always takes all four values at once. The static setSettingInfo helper lets a caller
 * change only some of those four by filling the rest from getSettingInfoData before it delegates
 * to updateSettingInfo.
 */
package com.ixbevik.spark.architecture.model.source;

import app.bluetooth.ChannelVolume;

import com.ixbevik.spark.architecture.model.data.system.SparkMiniSettingInfoData;
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSystemInfoData;
import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget;
import com.ixbevik.spark.ble.JamUpConst;
import com.ixbevik.spark.ble.SignalInputState;

import kotlinx.coroutines.flow.Flow;

public interface SparkMiniSettingSource {
  void setSystemInfo(SparkMiniSystemInfoData systemInfo);
  
  JamUpConst.SparkType getSparkType();
  
  Flow getBatteryLevel();
  
  Flow startTuner();
  
  Flow readFirmware();
  
  Flow setAutoStandByTime(int time);
  
  Flow setSmartJamEnabled(boolean enabled);
  
  Flow setPresetVolume(float volume);
  
  Flow getPresetVolumeNormalizationTarget();
  
  Flow setStandbyEnabled(boolean enabled);
  
  Flow getSettingInfo();
  
  Flow disconnect();
  
  Flow setVoiceGuideEnabled(boolean enabled);
  
  Flow startRefresh();
  
  SparkMiniSettingInfoData getSettingInfoData();
  
  Flow getSerialNumber();
  
  Flow setPresetVolumeNormalizationTarget(PresetVolumeNormalizationTarget target);
  
  Flow getFirmwareVersion();
  
  Flow clearPresets();
  
  Flow setPresetOrder(int[] order);
  
  Flow sync();
  
  Flow reset();
  
  Flow connect();
  
  Flow getSystemInfo();
  
  Flow stopTuner();
  
  Flow requestSystemInfo();
  
  Flow observeSettingInfo();
  
  void setSignalInput(SignalInputState state);
  
  Flow updateSettingInfo(boolean voiceGuideEnabled, int autoStandByTime, int autoShutDownTime, int audioJackMode);
  
  void setInOutChannelVolume(ChannelVolume volume);
  
  Flow getDeviceStatus();
  
  Flow requestSettings();
  
  Flow readPresets();
  
  Flow setInputLevels(float first, float second);
  
  void setMasterVolume(float volume);
  
  void setBrightness(int brightness);
  
  Flow updateFirmware();
  
  // Arguments whose bits are set in the mask are taken from the current settings, or from fixed defaults when none are known.
  public static Flow setSettingInfo(SparkMiniSettingSource source, boolean voiceGuideEnabled, int autoStandByTime, int autoShutDownTime, int audioJackMode, int mask, Object superArgs) {
    // Any non-null superArgs is rejected, so callers pass null and only the mask selects which
    // arguments get defaults.
    if (superArgs != null)
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setSettingInfo"); 
    // Bit 0x1 replaces voiceGuideEnabled, and bits 0x2, 0x4 and 0x8 replace the other three
    // arguments in parameter order; for example, mask 0x6 keeps the caller's voiceGuideEnabled and
    // audioJackMode but fills both times.
    if ((mask & 0x1) != 0) {
      // getSettingInfoData is called again for each set bit, and a null result falls back to false
      // here.
      SparkMiniSettingInfoData settingInfo = source.getSettingInfoData();
      voiceGuideEnabled = (settingInfo != null) ? settingInfo.isVoiceGuideEnabled() : false;
    } 
    if ((mask & 0x2) != 0) {
      SparkMiniSettingInfoData settingInfo = source.getSettingInfoData();
      // With no settings known, the stand-by time falls back to 15, the shut-down time to 30 and
      // the jack mode to 0.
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
    // With mask 0, all four caller values pass through unchanged.
    return source.updateSettingInfo(voiceGuideEnabled, autoStandByTime, autoShutDownTime, audioJackMode);
  }
}
