/*
 * Builds PgNewsViewModelImpl for Dagger: get() reads a NewsRepository and a CoroutineDispatcher
 * from its two providers and constructs a new view model with them on each call.
 */
package app.menu2;

import kotlinx.coroutines.CoroutineDispatcher;
import app.menu3.NewsRepository;

import com.ixbevik.spark.architecture.viewmodel.menu.PgNewsViewModelImpl;

public final class PgNewsViewModelFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider newsServiceProvider;

  /**
   * Despite its name, this provider supplies the CoroutineDispatcher handed to the view model.
   */
  private final dagger.internal.Provider localeProvider;

  public PgNewsViewModelFactory(dagger.internal.Provider newsServiceProvider,
      dagger.internal.Provider localeProvider) {
    this.newsServiceProvider = newsServiceProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public PgNewsViewModelImpl get() {
    // newsServiceProvider must yield a NewsRepository and localeProvider a CoroutineDispatcher, or the
    // cast throws ClassCastException.
    return newInstance((NewsRepository) newsServiceProvider.get(), (CoroutineDispatcher) localeProvider.get());
  }

  public static PgNewsViewModelFactory create(
      dagger.internal.Provider newsServiceProvider,
      dagger.internal.Provider localeProvider) {
    return new PgNewsViewModelFactory(newsServiceProvider, localeProvider);
  }

  /**
   * Callers outside Dagger can pass any CoroutineDispatcher here together with the repository.
   */
  public static PgNewsViewModelImpl newInstance(NewsRepository newsService,
      CoroutineDispatcher localeProvider) {
    return new PgNewsViewModelImpl(newsService, localeProvider);
  }
}
