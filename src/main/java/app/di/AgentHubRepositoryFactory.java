/*
 * Builds an AgentHubRepository for Dagger by handing an AgentHubApiService and a Gson to
 * RepositoryModule.provideAgentHubRepository. get() resolves both providers on every call and
 * keeps no instance, so any reuse depends on how those providers and the module are bound.
 */
package app.di;

import com.google.gson.Gson;
import com.ixbevik.spark.symeto.model.api.AgentHubApiService;
import com.ixbevik.spark.symeto.model.repository.AgentHubRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AgentHubRepositoryFactory implements Factory<AgentHubRepository> {
  private final RepositoryModule module;

  private final Provider<AgentHubApiService> serviceProvider;

  private final Provider<Gson> gsonProvider;

  public AgentHubRepositoryFactory(RepositoryModule module,
      Provider<AgentHubApiService> serviceProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AgentHubRepository get() {
    // The service is fetched before the Gson, because Java evaluates arguments left to right.
    return provideAgentHubRepository(module, serviceProvider.get(), gsonProvider.get());
  }

  public static AgentHubRepositoryFactory create(RepositoryModule module,
      Provider<AgentHubApiService> serviceProvider, Provider<Gson> gsonProvider) {
    return new AgentHubRepositoryFactory(module, serviceProvider, gsonProvider);
  }

  public static AgentHubRepository provideAgentHubRepository(RepositoryModule instance,
      AgentHubApiService service, Gson gson) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideAgentHubRepository(service, gson));
  }
}
