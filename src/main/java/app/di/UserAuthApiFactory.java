/*
 * Supplies a UserAuthRepository by passing a UserAuthApiServiceImpl to
 * RepositoryModule.provideUserAuthRepository; the implementation is pulled from adapterProvider on
 * each get().
 */
package app.di;

import repository.UserAuthRepository;
import com.ixbevik.spark.architecture.model.retrofit.UserAuthApiServiceImpl;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserAuthApiFactory implements Factory<UserAuthRepository> {
  private final RepositoryModule module;

  /**
   * Called per get(), so whether repositories share one UserAuthApiServiceImpl depends on this
   * provider's binding.
   */
  private final Provider<UserAuthApiServiceImpl> adapterProvider;

  public UserAuthApiFactory(RepositoryModule module,
      Provider<UserAuthApiServiceImpl> adapterProvider) {
    this.module = module;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public UserAuthRepository get() {
    return provideUserAuthApi(module, adapterProvider.get());
  }

  public static UserAuthApiFactory create(RepositoryModule module,
      Provider<UserAuthApiServiceImpl> adapterProvider) {
    return new UserAuthApiFactory(module, adapterProvider);
  }

  public static UserAuthRepository provideUserAuthApi(RepositoryModule instance,
      UserAuthApiServiceImpl adapter) {
    // A null repository from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideUserAuthRepository(adapter));
  }
}
