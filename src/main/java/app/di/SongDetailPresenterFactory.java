package app.di;

import com.google.gson.Gson;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.songdetail.SongDetailPresenter;
import com.ixbevik.spark.evretia.PGEvreTia;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Builds a SongDetailPresenter through RepositoryModule from PGEvreTia, Gson and
 * JamUpDeviceFinder. These are fetched in that order on every get call, and no result is cached.
 */
public final class SongDetailPresenterFactory implements d_2<SongDetailPresenter> {
  private final RepositoryModule module;

  private final h_2<PGEvreTia> cloudProvider;

  private final h_2<Gson> gsonProvider;

  private final h_2<JamUpDeviceFinder> finderProvider;

  public SongDetailPresenterFactory(RepositoryModule module, h_2<PGEvreTia> cloudProvider,
      h_2<Gson> gsonProvider, h_2<JamUpDeviceFinder> finderProvider) {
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
      h_2<PGEvreTia> cloudProvider, h_2<Gson> gsonProvider,
      h_2<JamUpDeviceFinder> finderProvider) {
    return new SongDetailPresenterFactory(module, cloudProvider, gsonProvider, finderProvider);
  }

  /**
   * Static form taking resolved values. The module's result goes through g_2.e before being
   * returned.
   */
  public static SongDetailPresenter provideSongDetail(RepositoryModule instance, PGEvreTia cloud,
      Gson gson, JamUpDeviceFinder deviceFinder) {
    return g_2.e(instance.provideSongDetail(cloud, gson, deviceFinder));
  }
}
