/*
 * Wires SourceConfig into SourceModule's playback provider, with create and the constructor only
 * storing the module and the config provider.
 */
package app.di;

import app.config.SourceConfig;

import com.ixbevik.spark.architecture.model.source.EvreTiaSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Yields a EvreTiaSource. SourceModule builds it from the SourceConfig fetched on each get call,
 * with nothing kept between calls.
 */
public final class PlaybackSourceFactory implements Factory<EvreTiaSource> {
  private final SourceModule module;

  /**
   * Asked for a value once per get call.
   */
  private final Provider<SourceConfig> sourceConfigProvider;

  public PlaybackSourceFactory(SourceModule module, Provider<SourceConfig> sourceConfigProvider) {
    this.module = module;
    this.sourceConfigProvider = sourceConfigProvider;
  }

  @Override
  public EvreTiaSource get() {
    // sourceConfigProvider.get runs first, and if it fails the module method is not called.
    return providePlaybackSource(module, sourceConfigProvider.get());
  }

  public static PlaybackSourceFactory create(SourceModule module,
      Provider<SourceConfig> sourceConfigProvider) {
    return new PlaybackSourceFactory(module, sourceConfigProvider);
  }

  public static EvreTiaSource providePlaybackSource(SourceModule instance,
      SourceConfig sourceConfig) {
    // A null result from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.providePlaybackSource(sourceConfig));
  }
}
