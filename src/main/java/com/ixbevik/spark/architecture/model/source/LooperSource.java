package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.ble.LooperTimeSignatureObject;
import com.ixbevik.spark.ble.SparkSysInfo;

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

  jb.a_2 getAction();

  jb.a_2 observeRecording();

  jb.a_2 observePlayback();

  jb.a_2 observeOverdub();

  jb.a_2 observeUndo();

  jb.a_2 observeRedo();

  int getLoopLength();

  int getLoopPosition();

  jb.a_2 observeLooperState();

  boolean isLooping();

  int getLoopCount();

  jb.a_2 setLooping(boolean looping);

  void setTimeSignature(LooperTimeSignatureObject timeSignature);

  /**
   * All six looper options go in one call. This interface checks no ranges on bars, beats or
   * noteValue.
   */
  jb.a_2 configureLooper(int bars, int beats, int noteValue, boolean metronomeEnabled, boolean autoStopEnabled, boolean countIn);

  jb.a_2 performLooperAction(SparkSysInfo.LooperAction action);
}
