package app.di;

import com.ixbevik.spark.preset.Preset;
import com.ixbevik.spark.preset.PresetManager;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Yields a Preset, not a PresetManager. SourceModule derives it from the PresetManager fetched on
 * each get call.
 */
public final class PresetManagerFactory implements d_2<Preset> {
  private final SourceModule module;

  private final h_2<PresetManager> presetProvider;

  public PresetManagerFactory(SourceModule module, h_2<PresetManager> presetProvider) {
    this.module = module;
    this.presetProvider = presetProvider;
  }

  @Override
  public Preset get() {
    return providePresetManager(module, presetProvider.get());
  }

  public static PresetManagerFactory create(SourceModule module,
      h_2<PresetManager> presetProvider) {
    return new PresetManagerFactory(module, presetProvider);
  }

  /**
   * Can be called directly when a PresetManager is already at hand.
   */
  public static Preset providePresetManager(SourceModule instance, PresetManager presetManager) {
    return g_2.e(instance.providePresetManager(presetManager));
  }
}
