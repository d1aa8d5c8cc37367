/*
 * Creates a PresetChain from the active JamUpPreset and the DordaZoInfo slot settings. get pulls a
 * fresh value from each provider on every call. create only wraps the providers, and newInstance
 * builds from values already in hand.
 */
package app.model;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.ixbevik.spark.preset.JamUpPreset;

public final class EditorControllerFactory implements Factory {
  private final Provider presetProvider;

  private final Provider settingsProvider;

  public EditorControllerFactory(Provider presetProvider,
      Provider settingsProvider) {
    this.presetProvider = presetProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PresetChain get() {
    // The raw provider values are cast, so a provider of the wrong type fails here with
    // ClassCastException.
    return newInstance((JamUpPreset) presetProvider.get(), (DordaZoInfo) settingsProvider.get());
  }

  public static EditorControllerFactory create(Provider presetProvider,
      Provider settingsProvider) {
    return new EditorControllerFactory(presetProvider, settingsProvider);
  }

  public static PresetChain newInstance(JamUpPreset active, DordaZoInfo settings) {
    return new PresetChain(active, settings);
  }
}
