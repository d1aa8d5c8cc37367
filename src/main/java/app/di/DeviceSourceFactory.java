/*
 * Yields a FootSwitchSource from SourceModule, which takes no other inputs, so get simply calls
 * the static provider method.
 */
package app.di;

import com.ixbevik.spark.architecture.model.source.FootSwitchSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceSourceFactory implements Factory<FootSwitchSource> {
  private final SourceModule module;

  public DeviceSourceFactory(SourceModule module) {
    this.module = module;
  }

  @Override
  public FootSwitchSource get() {
    return provideDeviceSource(module);
  }

  public static DeviceSourceFactory create(SourceModule module) {
    return new DeviceSourceFactory(module);
  }

  public static FootSwitchSource provideDeviceSource(SourceModule instance) {
    // A null from the module becomes a NullPointerException here rather than reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceSource());
  }
}
