/*
 * Makes a ListrakApi from the Retrofit in its provider via module.provideFeedApi on each get(),
 * keeping no instance between calls.
 */
package app.di;

import api.ListrakApi;

public final class RepositoryFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  private final dagger.internal.Provider apiServiceProvider;

  public RepositoryFactory(NetworkModule module, dagger.internal.Provider apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static RepositoryFactory create(NetworkModule module,
      dagger.internal.Provider apiServiceProvider) {
    return new RepositoryFactory(module, apiServiceProvider);
  }

  public static ListrakApi provideRepository(NetworkModule module, retrofit2.Retrofit apiService) {
    // The null check throws NullPointerException before the cast to ListrakApi is applied.
    return (ListrakApi) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideFeedApi(apiService));
  }

  @Override
  public ListrakApi get() {
    // A provider supplying something other than retrofit2.Retrofit fails here with
    // ClassCastException.
    return provideRepository(module, (retrofit2.Retrofit) apiServiceProvider.get());
  }
}
