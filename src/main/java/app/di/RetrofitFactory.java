package app.di;

import app.agenthub.AgentHubApi;

/**
 * Derives an AgentHubApi from apiServiceProvider's value through module.provideAgentHubApi, once
 * per get() call.
 */
public final class RetrofitFactory implements C7.d_2 {
  private final NetworkModule module;

  private final C7.h_2 apiServiceProvider;

  public RetrofitFactory(NetworkModule module, C7.h_2 apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static RetrofitFactory create(NetworkModule module,
      C7.h_2 apiServiceProvider) {
    return new RetrofitFactory(module, apiServiceProvider);
  }

  public static AgentHubApi provideRetrofit(NetworkModule module, zc.w_2 apiService) {
    return (AgentHubApi) C7.g_2.e(module.provideAgentHubApi(apiService));
  }

  @Override
  public AgentHubApi get() {
    return provideRetrofit(module, (zc.w_2) apiServiceProvider.get());
  }
}
