package app.di;

import com.google.gson.Gson;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.songdetail.SongDetailPresenter;
import com.ixbevik.spark.evretia.PGEvreTia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds a SongDetailPresenter through RepositoryModule from PGEvreTia, Gson and
 * JamUpDeviceFinder. These are fetched in that order on every get call, and no result is cached.
 */
public final class SongDetailPresenterFactory implements Factory<SongDetailPresenter> {
  private final RepositoryModule module;

  private final Provider<PGEvreTia> cloudProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<JamUpDeviceFinder> finderProvider;

  public SongDetailPresenterFactory(RepositoryModule module, Provider<PGEvreTia> cloudProvider,
      Provider<Gson> gsonProvider, Provider<JamUpDeviceFinder> finderProvider) {
    this.module = module;
    this.cloudProvider = cloudProvider;
    this.gsonProvider = gsonProvider;
    this.finderProvider = finderProvider;
  }

  @Override
  public SongDetailPresenter get() {
    return provideSongDetail(module, cloudProvider.get(), gsonProvider.get(), finderProvider.get());
  }

  public static SongDetailPresenterFactory create(RepositoryModule module,
      Provider<PGEvreTia> cloudProvider, Provider<Gson> gsonProvider,
      Provider<JamUpDeviceFinder> finderProvider) {
    return new SongDetailPresenterFactory(module, cloudProvider, gsonProvider, finderProvider);
  }

  /**
   * Static form taking resolved values. The module's result goes through Preconditions.checkNotNullFromProvides before being
   * returned.
   */
  public static SongDetailPresenter provideSongDetail(RepositoryModule instance, PGEvreTia cloud,
      Gson gson, JamUpDeviceFinder deviceFinder) {
    return Preconditions.checkNotNullFromProvides(instance.provideSongDetail(cloud, gson, deviceFinder));
  }
}
