/*
 * Produces a LooperSource by giving SourceModule a Context and a JamUpDeviceFinder, both resolved
 * fresh on each get call. The instance form only stores the module and the two providers, while
 * the static form below makes the actual call, so both paths share the same null check.
 */
package app.di;

import android.content.Context;

import com.ixbevik.spark.architecture.model.source.LooperSource;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FinderSourceFactory implements Factory<LooperSource> {
  private final SourceModule module;

  private final Provider<Context> contextProvider;

  /**
   * Fetched on every get call and never stored as a value.
   */
  private final Provider<JamUpDeviceFinder> finderProvider;

  public FinderSourceFactory(SourceModule module, Provider<Context> contextProvider,
      Provider<JamUpDeviceFinder> finderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.finderProvider = finderProvider;
  }

  @Override
  public LooperSource get() {
    // Context is resolved before the finder; an exception from either one stops the module call.
    return provideFinderSource(module, contextProvider.get(), finderProvider.get());
  }

  public static FinderSourceFactory create(SourceModule module,
      Provider<Context> contextProvider, Provider<JamUpDeviceFinder> finderProvider) {
    return new FinderSourceFactory(module, contextProvider, finderProvider);
  }

  /**
   * Static form for already resolved arguments. The result passes through Preconditions.checkNotNullFromProvides.
   */
  public static LooperSource provideFinderSource(SourceModule instance, Context context,
      JamUpDeviceFinder finder) {
    return Preconditions.checkNotNullFromProvides(instance.provideFinderSource(context, finder));
  }
}
