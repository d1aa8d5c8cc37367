/*
 * Obtains a JamUpPreset by handing a PresetManager2 to ServiceModule.providePrimaryPreset; the
 * manager is read from presetManagerProvider on each get().
 */
package app.di;

import com.ixbevik.spark.preset.JamUpPreset;
import com.ixbevik.spark.preset.PresetManager2;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PresetFactory implements Factory<JamUpPreset> {
  private final ServiceModule module;

  /**
   * The only input besides the module; called once per get(), never during construction.
   */
  private final Provider<PresetManager2> presetManagerProvider;

  public PresetFactory(ServiceModule module,
      Provider<PresetManager2> presetManagerProvider) {
    this.module = module;
    this.presetManagerProvider = presetManagerProvider;
  }

  @Override
  public JamUpPreset get() {
    return providePreset(module, presetManagerProvider.get());
  }

  public static PresetFactory create(ServiceModule module,
      Provider<PresetManager2> presetManagerProvider) {
    return new PresetFactory(module, presetManagerProvider);
  }

  public static JamUpPreset providePreset(ServiceModule instance,
      PresetManager2 presetManager) {
    // checkNotNullFromProvides throws NullPointerException if providePrimaryPreset returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePrimaryPreset(presetManager));
  }
}
