/*
 * Produces an AgentHubApi from the Retrofit in its provider by calling module.provideAgentHubApi
 * on every get(); nothing is cached.
 */
package app.di;

import app.agenthub.AgentHubApi;

public final class RetrofitFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  private final dagger.internal.Provider apiServiceProvider;

  public RetrofitFactory(NetworkModule module, dagger.internal.Provider apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static RetrofitFactory create(NetworkModule module,
      dagger.internal.Provider apiServiceProvider) {
    return new RetrofitFactory(module, apiServiceProvider);
  }

  public static AgentHubApi provideRetrofit(NetworkModule module, retrofit2.Retrofit apiService) {
    // NullPointerException is raised if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAgentHubApi(apiService));
  }

  @Override
  public AgentHubApi get() {
    // The provider value is cast to retrofit2.Retrofit, so another type fails with
    // ClassCastException.
    return provideRetrofit(module, (retrofit2.Retrofit) apiServiceProvider.get());
  }
}
