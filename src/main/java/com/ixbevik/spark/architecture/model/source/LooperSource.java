package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.ble.LooperTimeSignatureObject;
import com.ixbevik.spark.ble.SparkSysInfo;

import kotlinx.coroutines.flow.Flow;

/**
 * An action can be sent two ways: setLooperAction returns nothing, while performLooperAction
 * returns a value.
 */
public interface LooperSource {
  void clearLooper();

  void stopLooper();

  void undoLooper();

  void setLooperPan(float pan);

  void setLooperVolume(float volume);

  void setLooperAction(SparkSysInfo.LooperAction action);

  Flow<SparkSysInfo.LooperAction> getAction();

  Flow<Float> observeRecording();

  Flow<Float> observePlayback();

  Flow<SparkSysInfo.LooperAction> observeOverdub();

  Flow<Boolean> observeUndo();

  Flow<LooperTimeSignatureObject> observeRedo();

  int getLoopLength();

  int getLoopPosition();

  Flow<LooperTimeSignatureObject> observeLooperState();

  boolean isLooping();

  int getLoopCount();

  Flow<Boolean> setLooping(boolean looping);

  void setTimeSignature(LooperTimeSignatureObject timeSignature);

  /**
   * All six looper options go in one call. This interface checks no ranges on bars, beats or
   * noteValue.
   */
  Flow<Boolean> configureLooper(int bars, int beats, int noteValue, boolean metronomeEnabled, boolean autoStopEnabled, boolean countIn);

  Flow<Boolean> performLooperAction(SparkSysInfo.LooperAction action);
}
