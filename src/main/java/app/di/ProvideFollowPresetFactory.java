/*
 * Builds a FollowPresetRepository from six data sources: FollowDataSource, FollowerDataSource,
 * FollowingDataSource, BlockedDataSource, MutedDataSource and UserFollowPresetPagingDataSource,
 * each taken from its own provider. get() reads all six providers and casts each value to the type
 * of the matching parameter. It then hands them to RepositoryModule.provideFollowPreset through
 * the static provideFollowPreset, which null-checks the result. create and the constructor only
 * store the module and providers, so no source is built until get() runs.
 */
package app.di;

import com.ixbevik.spark.architecture.model.retrofit.follow.BlockedDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowerDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowingDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.MutedDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.UserFollowPresetPagingDataSource;

import repository.FollowPresetRepository;

public final class ProvideFollowPresetFactory implements dagger.internal.Factory {
    private final RepositoryModule module;

    private final dagger.internal.Provider followProvider;

    private final dagger.internal.Provider followerProvider;

    private final dagger.internal.Provider followingProvider;

    private final dagger.internal.Provider blockedProvider;

    private final dagger.internal.Provider mutedProvider;

    /**
     * dataSourceProvider must yield a UserFollowPresetPagingDataSource, which is the sixth and
     * last argument to the module method.
     */
    private final dagger.internal.Provider dataSourceProvider;

    /**
     * Order is positional. create, this constructor and provideFollowPreset must list the six
     * sources in the same order, because every provider has the same dagger.internal.Provider type and a swap still
     * compiles.
     */
    public ProvideFollowPresetFactory(RepositoryModule module,
                                      dagger.internal.Provider followProvider, dagger.internal.Provider followerProvider,
                                      dagger.internal.Provider followingProvider, dagger.internal.Provider blockedProvider,
                                      dagger.internal.Provider mutedProvider, dagger.internal.Provider dataSourceProvider) {
        this.module = module;
        this.followProvider = followProvider;
        this.followerProvider = followerProvider;
        this.followingProvider = followingProvider;
        this.blockedProvider = blockedProvider;
        this.mutedProvider = mutedProvider;
        this.dataSourceProvider = dataSourceProvider;
    }

    /**
     * Passes its arguments through unchanged and adds no checks. A null module or provider is only
     * noticed when get() uses it, as a NullPointerException.
     */
    public static ProvideFollowPresetFactory create(RepositoryModule module,
                                                    dagger.internal.Provider followProvider, dagger.internal.Provider followerProvider,
                                                    dagger.internal.Provider followingProvider, dagger.internal.Provider blockedProvider,
                                                    dagger.internal.Provider mutedProvider, dagger.internal.Provider dataSourceProvider) {
        return new ProvideFollowPresetFactory(module, followProvider, followerProvider,
                followingProvider, blockedProvider, mutedProvider, dataSourceProvider);
    }

    public static FollowPresetRepository provideFollowPreset(RepositoryModule instance,
                                                             FollowDataSource followSource, FollowerDataSource followerSource,
                                                             FollowingDataSource followingSource, BlockedDataSource blockedSource,
                                                             MutedDataSource mutedSource, UserFollowPresetPagingDataSource dataSource) {
        // checkNotNullFromProvides turns a null from the module into a NullPointerException at
        // this point, instead of handing null to whatever injects the repository.
        return (FollowPresetRepository) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideFollowPreset(followSource,
                followerSource, followingSource, blockedSource, mutedSource, dataSource));
    }

    @Override
    public FollowPresetRepository get() {
        // Arguments are evaluated left to right, so the providers run from followProvider to
        // dataSourceProvider. A ClassCastException from any cast means that provider is bound to
        // another type, and the providers after it are not asked.
        return provideFollowPreset(module, (FollowDataSource) followProvider.get(),
                (FollowerDataSource) followerProvider.get(),
                (FollowingDataSource) followingProvider.get(), (BlockedDataSource) blockedProvider.get(),
                (MutedDataSource) mutedProvider.get(),
                (UserFollowPresetPagingDataSource) dataSourceProvider.get());
    }
}
