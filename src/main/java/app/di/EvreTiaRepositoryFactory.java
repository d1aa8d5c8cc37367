/*
 * Assembles a ProfileRepository from three inputs, an EvreTiaApiServiceImpl, a
 * UserProfileApiServiceImpl and a UserProfileStore, by passing them to
 * module.provideUserProfileRepository. Each get() reads the three providers in that order and
 * keeps nothing, so every call yields whatever the module returns afresh. The static method
 * performs the same step for callers that already hold the inputs.
 */
package app.di;

import com.ixbevik.spark.architecture.model.retrofit.EvreTiaApiServiceImpl;
import com.ixbevik.spark.architecture.model.retrofit.UserProfileApiServiceImpl;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import app.repository.ProfileRepository;

public final class EvreTiaRepositoryFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider evreTiaApiProvider;

  private final dagger.internal.Provider userProfileApiProvider;

  private final dagger.internal.Provider userProfileStoreProvider;

  /**
   * All three providers share the type dagger.internal.Provider, so passing them in the wrong order compiles and
   * fails only at get() with ClassCastException.
   */
  public EvreTiaRepositoryFactory(RepositoryModule module,
      dagger.internal.Provider evreTiaApiProvider,
      dagger.internal.Provider userProfileApiProvider,
      dagger.internal.Provider userProfileStoreProvider) {
    this.module = module;
    this.evreTiaApiProvider = evreTiaApiProvider;
    this.userProfileApiProvider = userProfileApiProvider;
    this.userProfileStoreProvider = userProfileStoreProvider;
  }

  public static EvreTiaRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider evreTiaApiProvider,
      dagger.internal.Provider userProfileApiProvider,
      dagger.internal.Provider userProfileStoreProvider) {
    // The providers are only stored here; none is read until get().
    return new EvreTiaRepositoryFactory(module, evreTiaApiProvider, userProfileApiProvider, userProfileStoreProvider);
  }

  public static ProfileRepository provideEvreTiaRepository(RepositoryModule module,
      EvreTiaApiServiceImpl evreTiaApi, UserProfileApiServiceImpl userProfileApiService,
      UserProfileStore userProfileStore) {
    // A null result from the module throws NullPointerException instead of reaching the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideUserProfileRepository(evreTiaApi, userProfileApiService, userProfileStore));
  }

  @Override
  public ProfileRepository get() {
    // The order of the three reads matches the module method's parameters: API, profile API
    // service, then profile store.
    return provideEvreTiaRepository(module, (EvreTiaApiServiceImpl) evreTiaApiProvider.get(), (UserProfileApiServiceImpl) userProfileApiProvider.get(), (UserProfileStore) userProfileStoreProvider.get());
  }
}
