/*
 * Supplies a LooperSource from ServiceModule.provideHardwareLooperSource, which needs a Context
 * and a JamUpDeviceFinder; both are taken from providers on every get(), and the factory keeps no
 * result.
 */
package app.di;

import android.content.Context;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.architecture.model.source.LooperSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JamUpSourceFactory implements Factory<LooperSource> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<JamUpDeviceFinder> finderProvider;

  public JamUpSourceFactory(ServiceModule module, Provider<Context> contextProvider,
      Provider<JamUpDeviceFinder> finderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.finderProvider = finderProvider;
  }

  @Override
  public LooperSource get() {
    // The Context is resolved before the finder; if either provider throws, the module is not
    // called.
    return provideJamUpSource(module, contextProvider.get(), finderProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static JamUpSourceFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<JamUpDeviceFinder> finderProvider) {
    return new JamUpSourceFactory(module, contextProvider, finderProvider);
  }

  public static LooperSource provideJamUpSource(ServiceModule instance, Context context,
      JamUpDeviceFinder finder) {
    // checkNotNullFromProvides rejects a null LooperSource with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHardwareLooperSource(context, finder));
  }
}
