package app.model;

import C7.d_2;
import C7.h_2;

import com.ixbevik.spark.preset.JamUpPreset;

public final class EditorControllerFactory implements d_2 {
  private final h_2 presetProvider;

  private final h_2 settingsProvider;

  public EditorControllerFactory(h_2 presetProvider,
      h_2 settingsProvider) {
    this.presetProvider = presetProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Builds a new PresetChain on every call. A provider supplying another type throws
   * ClassCastException on the cast.
   */
  @Override
  public PresetChain get() {
    return newInstance((JamUpPreset) presetProvider.get(), (DordaZoInfo) settingsProvider.get());
  }

  public static EditorControllerFactory create(h_2 presetProvider,
      h_2 settingsProvider) {
    return new EditorControllerFactory(presetProvider, settingsProvider);
  }

  /**
   * Each chain gets the given preset and settings.
   */
  public static PresetChain newInstance(JamUpPreset active, DordaZoInfo settings) {
    return new PresetChain(active, settings);
  }
}
