/*
 * Maps a PresetChain to a SignalPathList by calling ServiceModule.provideMultiSigPathModel with
 * the chain from multiPresetModelProvider, once per get().
 */
package app.di;

import app.model.PresetChain;
import app.model.SignalPathList;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsStoreFactory implements Factory<SignalPathList> {
  private final ServiceModule module;

  private final Provider<PresetChain> multiPresetModelProvider;

  public SettingsStoreFactory(ServiceModule module,
      Provider<PresetChain> multiPresetModelProvider) {
    this.module = module;
    this.multiPresetModelProvider = multiPresetModelProvider;
  }

  @Override
  public SignalPathList get() {
    // No instance is cached here, so each call invokes the module again with a newly requested
    // PresetChain.
    return provideSettingsStore(module, multiPresetModelProvider.get());
  }

  public static SettingsStoreFactory create(ServiceModule module,
      Provider<PresetChain> multiPresetModelProvider) {
    return new SettingsStoreFactory(module, multiPresetModelProvider);
  }

  public static SignalPathList provideSettingsStore(ServiceModule instance,
      PresetChain multiPresetModel) {
    // A null SignalPathList from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMultiSigPathModel(multiPresetModel));
  }
}
