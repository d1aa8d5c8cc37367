/*
 * Builds an AgentHubRepository by fetching an AgentHubApiService and a Gson from two providers and
 * passing them to RepositoryModule.provideAgentRepository. create and the constructor only store
 * the module and providers. All the work happens in get(), which delegates to the static method,
 * so a caller that already holds both values can skip the providers.
 */
package app.di;

import com.google.gson.Gson;
import com.ixbevik.spark.symeto.model.api.AgentHubApiService;
import com.ixbevik.spark.symeto.model.repository.AgentHubRepository;

public final class ProvideAgentRepositoryFactory implements dagger.internal.Factory {
    private final RepositoryModule module;

    private final dagger.internal.Provider serviceProvider;

    private final dagger.internal.Provider gsonProvider;

    public ProvideAgentRepositoryFactory(RepositoryModule module,
                                         dagger.internal.Provider serviceProvider, dagger.internal.Provider gsonProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
        this.gsonProvider = gsonProvider;
    }

    public static ProvideAgentRepositoryFactory create(RepositoryModule module,
                                                       dagger.internal.Provider serviceProvider, dagger.internal.Provider gsonProvider) {
        return new ProvideAgentRepositoryFactory(module, serviceProvider, gsonProvider);
    }

    public static AgentHubRepository provideAgentRepository(RepositoryModule instance,
                                                            AgentHubApiService service, Gson gson) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null, so a null repository never reaches an injection site.
        return (AgentHubRepository) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAgentRepository(service,
                gson));
    }

    @Override
    public AgentHubRepository get() {
        return provideAgentRepository(module, (AgentHubApiService) serviceProvider.get(),
                (Gson) gsonProvider.get());
    }
}
