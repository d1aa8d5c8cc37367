package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.ble.LooperTimeSignatureObject;
import com.ixbevik.spark.ble.SparkSysInfo;

import kotlinx.coroutines.flow.Flow;

/**
 * setLooperAction passes an action the hardware reported on to observeLooperAction, while
 * performLooperAction sends an action to the hardware and returns its result.
 */
public interface LooperSource {
  void raiseMusicVolume();

  void notifyDrumMuteToggle();

  void lowerMusicVolume();

  void setLooperChannelVolume(float volume);

  void setPlaybackProgress(float progress);

  void setLooperAction(SparkSysInfo.LooperAction action);

  Flow<SparkSysInfo.LooperAction> getAction();

  Flow<Float> getLooperChannelVolume();

  Flow<Float> observePlayback();

  Flow<SparkSysInfo.LooperAction> observeLooperAction();

  Flow<Boolean> observeDrumMuteToggle();

  Flow<LooperTimeSignatureObject> readTimeSignature();

  int getMusicVolume();

  int getMinMusicVolume();

  Flow<LooperTimeSignatureObject> observeTimeSignature();

  boolean isMusicMuted();

  int getMaxMusicVolume();

  Flow<Boolean> sendDrumMute(boolean isMute);

  void setTimeSignature(LooperTimeSignatureObject timeSignature);

  /**
   * All six looper options go in one call. This interface checks no ranges on bpm, beats or
   * bars.
   */
  Flow<Boolean> configureLooper(int bpm, int beats, int bars, boolean isFreeLength, boolean isCountInUsed, boolean isCreativeLooper);

  Flow<Boolean> performLooperAction(SparkSysInfo.LooperAction action);
}
