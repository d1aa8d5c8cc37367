package app.di;

import android.content.Context;

import app.config.AudioConfig;
import app.repository.AudioRepository;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Produces an AudioRepository from RepositoryModule, Context and AudioConfig. Each get call
 * fetches both providers and calls the module afresh.
 */
public final class AudioRepositoryFactory implements d_2<AudioRepository> {
  private final RepositoryModule module;

  private final h_2<Context> contextProvider;

  private final h_2<AudioConfig> configProvider;

  public AudioRepositoryFactory(RepositoryModule module, h_2<Context> contextProvider,
      h_2<AudioConfig> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AudioRepository get() {
    return provideAudioRepository(module, contextProvider.get(), configProvider.get());
  }

  public static AudioRepositoryFactory create(RepositoryModule module,
      h_2<Context> contextProvider, h_2<AudioConfig> configProvider) {
    return new AudioRepositoryFactory(module, contextProvider, configProvider);
  }

  /**
   * Static entry for callers with resolved arguments. The result goes through g_2.e.
   */
  public static AudioRepository provideAudioRepository(RepositoryModule instance, Context context,
      AudioConfig config) {
    return g_2.e(instance.provideAudioRepository(context, config));
  }
}
