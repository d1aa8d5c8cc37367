package app.di;

import com.ixbevik.spark.architecture.model.retrofit.follow.BlockedDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowerDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowingDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.MutedDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.UserFollowPresetPagingDataSource;

import repository.FollowPresetRepository;

/**
 * Assembles a FollowPresetRepository from six data sources, one provider each; the module method
 * runs again on every get().
 */
public final class ProvideFollowPresetFactory implements r7.d_2 {
    private final RepositoryModule module;

    private final r7.h_2 followProvider;

    private final r7.h_2 followerProvider;

    private final r7.h_2 followingProvider;

    private final r7.h_2 blockedProvider;

    private final r7.h_2 mutedProvider;

    private final r7.h_2 dataSourceProvider;

    /**
     * Order is positional. create, this constructor and provideFollowPreset must list the six
     * sources in the same order, because every provider has the same r7.h_2 type and a swap still
     * compiles.
     */
    public ProvideFollowPresetFactory(RepositoryModule module,
                                      r7.h_2 followProvider, r7.h_2 followerProvider,
                                      r7.h_2 followingProvider, r7.h_2 blockedProvider,
                                      r7.h_2 mutedProvider, r7.h_2 dataSourceProvider) {
        this.module = module;
        this.followProvider = followProvider;
        this.followerProvider = followerProvider;
        this.followingProvider = followingProvider;
        this.blockedProvider = blockedProvider;
        this.mutedProvider = mutedProvider;
        this.dataSourceProvider = dataSourceProvider;
    }

    public static ProvideFollowPresetFactory create(RepositoryModule module,
                                                    r7.h_2 followProvider, r7.h_2 followerProvider,
                                                    r7.h_2 followingProvider, r7.h_2 blockedProvider,
                                                    r7.h_2 mutedProvider, r7.h_2 dataSourceProvider) {
        return new ProvideFollowPresetFactory(module, followProvider, followerProvider,
                followingProvider, blockedProvider, mutedProvider, dataSourceProvider);
    }

    public static FollowPresetRepository provideFollowPreset(RepositoryModule instance,
                                                             FollowDataSource followSource, FollowerDataSource followerSource,
                                                             FollowingDataSource followingSource, BlockedDataSource blockedSource,
                                                             MutedDataSource mutedSource, UserFollowPresetPagingDataSource dataSource) {
        return (FollowPresetRepository) r7.g_2.e(instance.provideFollowPreset(followSource,
                followerSource, followingSource, blockedSource, mutedSource, dataSource));
    }

    @Override
    public FollowPresetRepository get() {
        // Providers are read left to right, follow first and dataSource last; if one get() or cast
        // throws, the later providers are never called.
        return provideFollowPreset(module, (FollowDataSource) followProvider.get(),
                (FollowerDataSource) followerProvider.get(),
                (FollowingDataSource) followingProvider.get(), (BlockedDataSource) blockedProvider.get(),
                (MutedDataSource) mutedProvider.get(),
                (UserFollowPresetPagingDataSource) dataSourceProvider.get());
    }
}
