package app.menu2;

import app.locale.LocaleProvider;
import app.menu3.NewsRepository;

import com.ixbevik.spark.architecture.viewmodel.menu.PgNewsViewModelImpl;

public final class PgNewsViewModelFactory implements C7.d_2 {
  private final C7.h_2 newsServiceProvider;

  private final C7.h_2 localeProvider;

  public PgNewsViewModelFactory(C7.h_2 newsServiceProvider,
      C7.h_2 localeProvider) {
    this.newsServiceProvider = newsServiceProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public PgNewsViewModelImpl get() {
    // newsServiceProvider must yield a NewsRepository and localeProvider a LocaleProvider, or the
    // cast throws ClassCastException.
    return newInstance((NewsRepository) newsServiceProvider.get(), (LocaleProvider) localeProvider.get());
  }

  public static PgNewsViewModelFactory create(
      C7.h_2 newsServiceProvider,
      C7.h_2 localeProvider) {
    return new PgNewsViewModelFactory(newsServiceProvider, localeProvider);
  }

  /**
   * Returns a new view model on each call.
   */
  public static PgNewsViewModelImpl newInstance(NewsRepository newsService,
      LocaleProvider localeProvider) {
    return new PgNewsViewModelImpl(newsService, localeProvider);
  }
}
