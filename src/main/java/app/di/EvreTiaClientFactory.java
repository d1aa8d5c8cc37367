/*
 * Provides a UserAuthService by passing the Context resolved on each get call to
 * RepositoryModule's provideEvreTiaClient; no result is cached here.
 */
package app.di;

import android.content.Context;

import com.ixbevik.spark.evretia.UserAuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class EvreTiaClientFactory implements Factory<UserAuthService> {
  private final RepositoryModule module;

  /**
   * Resolved again on every get call.
   */
  private final Provider<Context> contextProvider;

  public EvreTiaClientFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserAuthService get() {
    return provideEvreTiaClient(module, contextProvider.get());
  }

  public static EvreTiaClientFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new EvreTiaClientFactory(module, contextProvider);
  }

  public static UserAuthService provideEvreTiaClient(RepositoryModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get
    // never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEvreTiaClient(context));
  }
}
