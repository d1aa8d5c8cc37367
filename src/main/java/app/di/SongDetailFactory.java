package app.di;

import com.google.gson.Gson;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.songdetail.MyPresetActions;
import com.ixbevik.spark.evretia.PGEvreTia;

/**
 * Builds MyPresetActions through RepositoryModule.provideProfilePresetRepository from the cloud,
 * Gson and device finder providers.
 */
public final class SongDetailFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 cloudProvider;

  private final C7.h_2 gsonProvider;

  private final C7.h_2 finderProvider;

  /**
   * The order of cloud, Gson and finder must match the casts in get.
   */
  public SongDetailFactory(RepositoryModule module, C7.h_2 cloudProvider,
      C7.h_2 gsonProvider, C7.h_2 finderProvider) {
    this.module = module;
    this.cloudProvider = cloudProvider;
    this.gsonProvider = gsonProvider;
    this.finderProvider = finderProvider;
  }

  public static SongDetailFactory create(RepositoryModule module,
      C7.h_2 cloudProvider, C7.h_2 gsonProvider,
      C7.h_2 finderProvider) {
    return new SongDetailFactory(module, cloudProvider, gsonProvider, finderProvider);
  }

  public static MyPresetActions provide(RepositoryModule instance, PGEvreTia cloud, Gson gson,
      JamUpDeviceFinder finder) {
    return (MyPresetActions) C7.g_2.e(instance.provideProfilePresetRepository(cloud, gson, finder));
  }

  @Override
  public MyPresetActions get() {
    // All three providers are read again on every get; a mismatched provider throws
    // ClassCastException at its cast.
    return provide(module, (PGEvreTia) cloudProvider.get(), (Gson) gsonProvider.get(),
        (JamUpDeviceFinder) finderProvider.get());
  }
}
