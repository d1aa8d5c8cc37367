package app.di;

import android.content.Context;

import app.gear.LiveJamRepository;

/**
 * Builds a LiveJamRepository from a Context through RepositoryModule.provideLiveJamRepository.
 */
public final class ConnectionFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 contextProvider;

  public ConnectionFactory(RepositoryModule module, C7.h_2 contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ConnectionFactory create(RepositoryModule module,
      C7.h_2 contextProvider) {
    return new ConnectionFactory(module, contextProvider);
  }

  public static LiveJamRepository provide(RepositoryModule instance, Context context) {
    return (LiveJamRepository) C7.g_2.e(instance.provideLiveJamRepository(context));
  }

  @Override
  public LiveJamRepository get() {
    // The context provider is read on each get; any type other than Context fails this cast.
    return provide(module, (Context) contextProvider.get());
  }
}
