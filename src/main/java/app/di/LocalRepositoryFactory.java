/*
 * Creates an AiJamRepository by passing a Context, a ToneFileSource and a Gson to
 * RepositoryModule.provideAIJamRepository. get() pulls all three from their providers in that
 * order on each call and stores nothing, so repository reuse depends on the surrounding bindings.
 */
package app.di;

import android.content.Context;
import app.gear.AiJamRepository;
import com.google.gson.Gson;
import com.ixbevik.spark.architecture.model.source.ToneFileSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalRepositoryFactory implements Factory<AiJamRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * Named mSource in the module call; read once per get().
   */
  private final Provider<ToneFileSource> mSourceProvider;

  private final Provider<Gson> gsonProvider;

  public LocalRepositoryFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<ToneFileSource> mSourceProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mSourceProvider = mSourceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AiJamRepository get() {
    return provideLocalRepository(module, contextProvider.get(), mSourceProvider.get(), gsonProvider.get());
  }

  /**
   * Only forwards its four arguments to the constructor.
   */
  public static LocalRepositoryFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<ToneFileSource> mSourceProvider,
      Provider<Gson> gsonProvider) {
    return new LocalRepositoryFactory(module, contextProvider, mSourceProvider, gsonProvider);
  }

  public static AiJamRepository provideLocalRepository(RepositoryModule instance, Context context,
      ToneFileSource mSource, Gson gson) {
    // A null repository from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideAIJamRepository(context, mSource, gson));
  }
}
