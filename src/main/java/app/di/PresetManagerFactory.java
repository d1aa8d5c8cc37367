/*
 * Supplies a Preset by passing a PresetManager to SourceModule's providePresetManager, so the
 * module turns the resolved manager into the Preset binding. The get method resolves the manager
 * on every call and delegates to the static method.
 */
package app.di;

import com.ixbevik.spark.preset.Preset;
import com.ixbevik.spark.preset.PresetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresetManagerFactory implements Factory<Preset> {
  private final SourceModule module;

  private final Provider<PresetManager> presetProvider;

  public PresetManagerFactory(SourceModule module, Provider<PresetManager> presetProvider) {
    this.module = module;
    this.presetProvider = presetProvider;
  }

  @Override
  public Preset get() {
    return providePresetManager(module, presetProvider.get());
  }

  public static PresetManagerFactory create(SourceModule module,
      Provider<PresetManager> presetProvider) {
    return new PresetManagerFactory(module, presetProvider);
  }

  public static Preset providePresetManager(SourceModule instance, PresetManager presetManager) {
    // Throws NullPointerException if the module returns null, so get never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.providePresetManager(presetManager));
  }
}
