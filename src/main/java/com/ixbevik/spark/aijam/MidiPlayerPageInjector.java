package com.ixbevik.spark.aijam;

import app.di.ViewModelFactory;

import com.ixbevik.spark.evretia.PGEvreTia;

/**
 * Member injector for MidiPlayerPage. It assigns evreTia and viewModelFactory directly,
 * overwriting earlier values.
 */
public abstract class MidiPlayerPageInjector {
  public static void setEvreTia(MidiPlayerPage instance, PGEvreTia evreTiaInstance) {
    instance.evreTia = evreTiaInstance;
  }

  public static void setPlayer(MidiPlayerPage instance, ViewModelFactory flowCombiner) {
    instance.viewModelFactory = flowCombiner;
  }
}
