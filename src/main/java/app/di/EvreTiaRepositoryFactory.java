package app.di;

import com.ixbevik.spark.architecture.model.retrofit.EvreTiaApiServiceImpl;
import com.ixbevik.spark.architecture.model.retrofit.UserProfileApiServiceImpl;
import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import app.repository.ProfileRepository;

/**
 * Builds a ProfileRepository from three providers on every get(). No instance is kept between
 * calls.
 */
public final class EvreTiaRepositoryFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 evreTiaApiProvider;

  private final C7.h_2 userProfileApiProvider;

  private final C7.h_2 userProfileStoreProvider;

  /**
   * All three providers share the type C7.h_2, so passing them in the wrong order compiles and
   * fails only at get() with ClassCastException.
   */
  public EvreTiaRepositoryFactory(RepositoryModule module,
      C7.h_2 evreTiaApiProvider,
      C7.h_2 userProfileApiProvider,
      C7.h_2 userProfileStoreProvider) {
    this.module = module;
    this.evreTiaApiProvider = evreTiaApiProvider;
    this.userProfileApiProvider = userProfileApiProvider;
    this.userProfileStoreProvider = userProfileStoreProvider;
  }

  public static EvreTiaRepositoryFactory create(RepositoryModule module,
      C7.h_2 evreTiaApiProvider,
      C7.h_2 userProfileApiProvider,
      C7.h_2 userProfileStoreProvider) {
    return new EvreTiaRepositoryFactory(module, evreTiaApiProvider, userProfileApiProvider, userProfileStoreProvider);
  }

  /**
   * Delegates to module.provideUserProfileRepository in the order tone cloud API, user profile
   * API, profile store.
   */
  public static ProfileRepository provideEvreTiaRepository(RepositoryModule module,
      EvreTiaApiServiceImpl evreTiaApi, UserProfileApiServiceImpl userProfileApiService,
      UserProfileStore userProfileStore) {
    return (ProfileRepository) C7.g_2.e(module.provideUserProfileRepository(evreTiaApi, userProfileApiService, userProfileStore));
  }

  @Override
  public ProfileRepository get() {
    return provideEvreTiaRepository(module, (EvreTiaApiServiceImpl) evreTiaApiProvider.get(), (UserProfileApiServiceImpl) userProfileApiProvider.get(), (UserProfileStore) userProfileStoreProvider.get());
  }
}
