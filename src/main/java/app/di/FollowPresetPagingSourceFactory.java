/*
 * Exposes a UserFollowPagerSource to Dagger through
 * RepositoryModule.provideUserFollowPagingRepository. Unlike a factory that resolves its inputs,
 * get() never calls any of the six providers; it forwards the Provider objects so the module and
 * the pager source it builds can request data sources later, as many times as they need. The
 * factory's state is the module plus those six providers, all fixed at construction.
 */
package app.di;

import com.ixbevik.spark.architecture.model.retrofit.follow.FollowRecommendationsPagingDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowRequestsPagingDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowersPagingDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowingPagingDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowSuggestionsPagingDataSource;
import com.ixbevik.spark.architecture.model.retrofit.follow.UserFollowPresetPagingDataSource;
import app.repository.UserFollowPagerSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Supplies UserFollowPagerSource from RepositoryModule.provideUserFollowPagingRepository, which
 * takes the providers of six paging data sources; the pager source takes a new one on each load.
 */
public final class FollowPresetPagingSourceFactory implements Factory<UserFollowPagerSource> {
  private final RepositoryModule module;

  /**
   * Each of these six fields is handed on unresolved, so whether later requests yield new or
   * shared data sources depends only on each provider's binding.
   */
  private final Provider<FollowRequestsPagingDataSource> followRequestsPagingDataSourceProvider;

  private final Provider<FollowRecommendationsPagingDataSource> followRecommendationsPagingDataSourceProvider;

  private final Provider<FollowersPagingDataSource> followersPagingDataSourceProvider;

  private final Provider<FollowingPagingDataSource> followingPagingDataSourceProvider;

  private final Provider<FollowSuggestionsPagingDataSource> followSuggestionsPagingDataSourceProvider;

  private final Provider<UserFollowPresetPagingDataSource> userFollowPresetPagingDataSourceProvider;

  /**
   * Storing the providers costs nothing up front: no paging data source is created while this
   * factory is built.
   */
  public FollowPresetPagingSourceFactory(RepositoryModule module,
      Provider<FollowRequestsPagingDataSource> followRequestsPagingDataSourceProvider,
      Provider<FollowRecommendationsPagingDataSource> followRecommendationsPagingDataSourceProvider,
      Provider<FollowersPagingDataSource> followersPagingDataSourceProvider,
      Provider<FollowingPagingDataSource> followingPagingDataSourceProvider,
      Provider<FollowSuggestionsPagingDataSource> followSuggestionsPagingDataSourceProvider,
      Provider<UserFollowPresetPagingDataSource> userFollowPresetPagingDataSourceProvider) {
    this.module = module;
    this.followRequestsPagingDataSourceProvider = followRequestsPagingDataSourceProvider;
    this.followRecommendationsPagingDataSourceProvider = followRecommendationsPagingDataSourceProvider;
    this.followersPagingDataSourceProvider = followersPagingDataSourceProvider;
    this.followingPagingDataSourceProvider = followingPagingDataSourceProvider;
    this.followSuggestionsPagingDataSourceProvider = followSuggestionsPagingDataSourceProvider;
    this.userFollowPresetPagingDataSourceProvider = userFollowPresetPagingDataSourceProvider;
  }

  @Override
  public UserFollowPagerSource get() {
    // No get() is called on the providers here, which defers every data source's creation to
    // whoever holds the providers after this call.
    return provideFollowPresetPagingSource(module, followRequestsPagingDataSourceProvider, followRecommendationsPagingDataSourceProvider, followersPagingDataSourceProvider, followingPagingDataSourceProvider, followSuggestionsPagingDataSourceProvider, userFollowPresetPagingDataSourceProvider);
  }

  /**
   * Same as calling the constructor with the same seven arguments.
   */
  public static FollowPresetPagingSourceFactory create(RepositoryModule module,
      Provider<FollowRequestsPagingDataSource> followRequestsPagingDataSourceProvider,
      Provider<FollowRecommendationsPagingDataSource> followRecommendationsPagingDataSourceProvider,
      Provider<FollowersPagingDataSource> followersPagingDataSourceProvider,
      Provider<FollowingPagingDataSource> followingPagingDataSourceProvider,
      Provider<FollowSuggestionsPagingDataSource> followSuggestionsPagingDataSourceProvider,
      Provider<UserFollowPresetPagingDataSource> userFollowPresetPagingDataSourceProvider) {
    return new FollowPresetPagingSourceFactory(module, followRequestsPagingDataSourceProvider, followRecommendationsPagingDataSourceProvider, followersPagingDataSourceProvider, followingPagingDataSourceProvider, followSuggestionsPagingDataSourceProvider, userFollowPresetPagingDataSourceProvider);
  }

  /**
   * Parameter names differ from the field names, but the order is the same, requests,
   * recommendations, followers, following, suggestions and user follow preset, and the module call
   * keeps that order too.
   */
  public static UserFollowPagerSource provideFollowPresetPagingSource(RepositoryModule instance,
      Provider<FollowRequestsPagingDataSource> followRequestSource,
      Provider<FollowRecommendationsPagingDataSource> followRecommendationsSource,
      Provider<FollowersPagingDataSource> followersSource, Provider<FollowingPagingDataSource> followingSource,
      Provider<FollowSuggestionsPagingDataSource> followSuggestionsSource,
      Provider<UserFollowPresetPagingDataSource> userFollowPresetSource) {
    // The six providers reach provideUserFollowPagingRepository unchanged; a null result throws
    // NullPointerException, so callers never see a null pager source.
    return Preconditions.checkNotNullFromProvides(instance.provideUserFollowPagingRepository(followRequestSource, followRecommendationsSource, followersSource, followingSource, followSuggestionsSource, userFollowPresetSource));
  }
}
