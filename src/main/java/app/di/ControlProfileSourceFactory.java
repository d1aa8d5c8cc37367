/*
 * Produces a ControlProfileSource by handing a JamUpDeviceFinder, a ControlProfileStorage and a
 * SparkControlProfileHelper to SourceModule. The get method resolves the three providers in that
 * order and routes them through the static provideControlProfileSource, which turns a null module
 * result into a NullPointerException. No instance is held here, so repeated get calls return
 * whatever the module gives each time.
 */
package app.di;

import com.ixbevik.spark.architecture.helper.SparkControlProfileHelper;
import com.ixbevik.spark.architecture.model.source.ControlProfileSource;
import com.ixbevik.spark.architecture.model.storage.ControlProfileStorage;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ControlProfileSourceFactory implements Factory<ControlProfileSource> {
  private final SourceModule module;

  private final Provider<JamUpDeviceFinder> finderProvider;

  private final Provider<ControlProfileStorage> storageProvider;

  private final Provider<SparkControlProfileHelper> helperProvider;

  public ControlProfileSourceFactory(SourceModule module,
      Provider<JamUpDeviceFinder> finderProvider, Provider<ControlProfileStorage> storageProvider,
      Provider<SparkControlProfileHelper> helperProvider) {
    this.module = module;
    this.finderProvider = finderProvider;
    this.storageProvider = storageProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public ControlProfileSource get() {
    // Each provider's get runs on every call; if any of them throws, the module method is never
    // reached.
    return provideControlProfileSource(module, finderProvider.get(), storageProvider.get(), helperProvider.get());
  }

  public static ControlProfileSourceFactory create(SourceModule module,
      Provider<JamUpDeviceFinder> finderProvider, Provider<ControlProfileStorage> storageProvider,
      Provider<SparkControlProfileHelper> helperProvider) {
    return new ControlProfileSourceFactory(module, finderProvider, storageProvider, helperProvider);
  }

  public static ControlProfileSource provideControlProfileSource(SourceModule instance,
      JamUpDeviceFinder finder, ControlProfileStorage storage,
      SparkControlProfileHelper helper) {
    // Arguments pass through in the same order in which the constructor stores the providers.
    return Preconditions.checkNotNullFromProvides(instance.provideControlProfileSource(finder, storage, helper));
  }
}
