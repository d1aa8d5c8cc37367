/*
 * Produces an AudioRepository by passing a freshly resolved Context and AudioConfig to
 * RepositoryModule's provider method. The get method pulls both inputs, then delegates to the
 * static provideAudioRepository, which fails with a NullPointerException if the module returns
 * null. Nothing is cached, so each get yields whatever the module builds on that call.
 */
package app.di;

import android.content.Context;

import app.config.AudioConfig;
import app.repository.AudioRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AudioRepositoryFactory implements Factory<AudioRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AudioConfig> configProvider;

  public AudioRepositoryFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<AudioConfig> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AudioRepository get() {
    // Context is resolved before AudioConfig, following Java's left-to-right argument order.
    return provideAudioRepository(module, contextProvider.get(), configProvider.get());
  }

  public static AudioRepositoryFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AudioConfig> configProvider) {
    return new AudioRepositoryFactory(module, contextProvider, configProvider);
  }

  /**
   * Static entry for callers with resolved arguments. The result goes through Preconditions.checkNotNullFromProvides.
   */
  public static AudioRepository provideAudioRepository(RepositoryModule instance, Context context,
      AudioConfig config) {
    return Preconditions.checkNotNullFromProvides(instance.provideAudioRepository(context, config));
  }
}
