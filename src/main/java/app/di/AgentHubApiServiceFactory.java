package app.di;

import app.agenthub.AgentHubApi;
import com.ixbevik.spark.symeto.model.api.AgentHubApiService;

/**
 * Builds an AgentHubApiService from the provider's AgentHubApi via module.provideAgentHubService.
 * Each get() reads that provider again and keeps nothing.
 */
public final class AgentHubApiServiceFactory implements C7.d_2 {
  private final NetworkModule module;

  private final C7.h_2 agentHubApiProvider;

  public AgentHubApiServiceFactory(NetworkModule module,
      C7.h_2 agentHubApiProvider) {
    this.module = module;
    this.agentHubApiProvider = agentHubApiProvider;
  }

  public static AgentHubApiServiceFactory create(NetworkModule module,
      C7.h_2 agentHubApiProvider) {
    return new AgentHubApiServiceFactory(module, agentHubApiProvider);
  }

  public static AgentHubApiService provideAgentHubApiService(NetworkModule module,
      AgentHubApi agentHubApi) {
    return (AgentHubApiService) C7.g_2.e(module.provideAgentHubService(agentHubApi));
  }

  @Override
  public AgentHubApiService get() {
    return provideAgentHubApiService(module, (AgentHubApi) agentHubApiProvider.get());
  }
}
