/*
 * Supplies a LiveJamRepository: get() pulls a Context from its provider and hands it to
 * RepositoryModule.provideLiveJamRepository through the static provide. Nothing is cached here, so
 * each get() reaches the module again.
 */
package app.di;

import android.content.Context;

import app.gear.LiveJamRepository;

public final class ConnectionFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider contextProvider;

  public ConnectionFactory(RepositoryModule module, dagger.internal.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ConnectionFactory create(RepositoryModule module,
      dagger.internal.Provider contextProvider) {
    return new ConnectionFactory(module, contextProvider);
  }

  public static LiveJamRepository provide(RepositoryModule instance, Context context) {
    // checkNotNullFromProvides throws if the module method returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLiveJamRepository(context));
  }

  @Override
  public LiveJamRepository get() {
    return provide(module, (Context) contextProvider.get());
  }
}
