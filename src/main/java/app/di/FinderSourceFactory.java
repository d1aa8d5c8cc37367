package app.di;

import android.content.Context;

import com.ixbevik.spark.architecture.model.source.LooperSource;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Yields a LooperSource from SourceModule, given a Context and a JamUpDeviceFinder. On each get,
 * the Context provider is queried before the finder provider.
 */
public final class FinderSourceFactory implements d_2<LooperSource> {
  private final SourceModule module;

  private final h_2<Context> contextProvider;

  private final h_2<JamUpDeviceFinder> finderProvider;

  public FinderSourceFactory(SourceModule module, h_2<Context> contextProvider,
      h_2<JamUpDeviceFinder> finderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.finderProvider = finderProvider;
  }

  @Override
  public LooperSource get() {
    return provideFinderSource(module, contextProvider.get(), finderProvider.get());
  }

  public static FinderSourceFactory create(SourceModule module,
      h_2<Context> contextProvider, h_2<JamUpDeviceFinder> finderProvider) {
    return new FinderSourceFactory(module, contextProvider, finderProvider);
  }

  /**
   * Static form for already resolved arguments. The result passes through g_2.e.
   */
  public static LooperSource provideFinderSource(SourceModule instance, Context context,
      JamUpDeviceFinder finder) {
    return g_2.e(instance.provideFinderSource(context, finder));
  }
}
