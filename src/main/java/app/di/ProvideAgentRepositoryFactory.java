package app.di;

import com.google.gson.Gson;
import com.ixbevik.spark.symeto.model.api.AgentHubApiService;
import com.ixbevik.spark.symeto.model.repository.AgentHubRepository;

/**
 * Builds an AgentHubRepository from the hub API service and a Gson; nothing is cached between
 * get() calls.
 */
public final class ProvideAgentRepositoryFactory implements r7.d_2 {
    private final RepositoryModule module;

    private final r7.h_2 serviceProvider;

    private final r7.h_2 gsonProvider;

    public ProvideAgentRepositoryFactory(RepositoryModule module,
                                         r7.h_2 serviceProvider, r7.h_2 gsonProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
        this.gsonProvider = gsonProvider;
    }

    public static ProvideAgentRepositoryFactory create(RepositoryModule module,
                                                       r7.h_2 serviceProvider, r7.h_2 gsonProvider) {
        return new ProvideAgentRepositoryFactory(module, serviceProvider, gsonProvider);
    }

    public static AgentHubRepository provideAgentRepository(RepositoryModule instance,
                                                            AgentHubApiService service, Gson gson) {
        return (AgentHubRepository) r7.g_2.e(instance.provideAgentRepository(service,
                gson));
    }

    @Override
    public AgentHubRepository get() {
        // The service is fetched before the Gson; a wrong type from either provider throws
        // ClassCastException here.
        return provideAgentRepository(module, (AgentHubApiService) serviceProvider.get(),
                (Gson) gsonProvider.get());
    }
}
