/*
 * Supplies an AgentHubApiService by handing the AgentHubApi from its provider to
 * module.provideAgentHubService on each get(), with no instance kept between calls. The static
 * method does the same work for callers that already hold the input.
 */
package app.di;

import app.agenthub.AgentHubApi;
import com.ixbevik.spark.symeto.model.api.AgentHubApiService;

public final class AgentHubApiServiceFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  private final dagger.internal.Provider agentHubApiProvider;

  public AgentHubApiServiceFactory(NetworkModule module,
      dagger.internal.Provider agentHubApiProvider) {
    this.module = module;
    this.agentHubApiProvider = agentHubApiProvider;
  }

  public static AgentHubApiServiceFactory create(NetworkModule module,
      dagger.internal.Provider agentHubApiProvider) {
    return new AgentHubApiServiceFactory(module, agentHubApiProvider);
  }

  public static AgentHubApiService provideAgentHubApiService(NetworkModule module,
      AgentHubApi agentHubApi) {
    // Throws NullPointerException if the module method returns null, so get() never hands out
    // null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAgentHubService(agentHubApi));
  }

  @Override
  public AgentHubApiService get() {
    return provideAgentHubApiService(module, (AgentHubApi) agentHubApiProvider.get());
  }
}
