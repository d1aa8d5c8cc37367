package app.di;

import app.config.SourceConfig;

import com.ixbevik.spark.architecture.model.source.EvreTiaSource;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Yields a EvreTiaSource. SourceModule builds it from the SourceConfig fetched on each get call,
 * with nothing kept between calls.
 */
public final class PlaybackSourceFactory implements d_2<EvreTiaSource> {
  private final SourceModule module;

  private final h_2<SourceConfig> sourceConfigProvider;

  public PlaybackSourceFactory(SourceModule module, h_2<SourceConfig> sourceConfigProvider) {
    this.module = module;
    this.sourceConfigProvider = sourceConfigProvider;
  }

  @Override
  public EvreTiaSource get() {
    return providePlaybackSource(module, sourceConfigProvider.get());
  }

  public static PlaybackSourceFactory create(SourceModule module,
      h_2<SourceConfig> sourceConfigProvider) {
    return new PlaybackSourceFactory(module, sourceConfigProvider);
  }

  /**
   * Static form for an existing SourceConfig.
   */
  public static EvreTiaSource providePlaybackSource(SourceModule instance,
      SourceConfig sourceConfig) {
    return g_2.e(instance.providePlaybackSource(sourceConfig));
  }
}
