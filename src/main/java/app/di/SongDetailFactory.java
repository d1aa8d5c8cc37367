/*
 * Supplies MyPresetActions from RepositoryModule.provideProfilePresetRepository, given a
 * PGEvreTia, a Gson and a JamUpDeviceFinder. Each get() pulls all three from their providers and
 * routes them through the static provide, which rejects a null result.
 */
package app.di;

import com.google.gson.Gson;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.songdetail.MyPresetActions;
import com.ixbevik.spark.evretia.PGEvreTia;

public final class SongDetailFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider cloudProvider;

  private final dagger.internal.Provider gsonProvider;

  private final dagger.internal.Provider finderProvider;

  /**
   * The three providers share the raw Provider type, so a swapped order compiles but breaks the
   * casts in get().
   */
  public SongDetailFactory(RepositoryModule module, dagger.internal.Provider cloudProvider,
      dagger.internal.Provider gsonProvider, dagger.internal.Provider finderProvider) {
    this.module = module;
    this.cloudProvider = cloudProvider;
    this.gsonProvider = gsonProvider;
    this.finderProvider = finderProvider;
  }

  public static SongDetailFactory create(RepositoryModule module,
      dagger.internal.Provider cloudProvider, dagger.internal.Provider gsonProvider,
      dagger.internal.Provider finderProvider) {
    return new SongDetailFactory(module, cloudProvider, gsonProvider, finderProvider);
  }

  public static MyPresetActions provide(RepositoryModule instance, PGEvreTia cloud, Gson gson,
      JamUpDeviceFinder finder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideProfilePresetRepository(cloud, gson, finder));
  }

  @Override
  public MyPresetActions get() {
    // Resolution order follows the arguments: cloud, then gson, then finder.
    return provide(module, (PGEvreTia) cloudProvider.get(), (Gson) gsonProvider.get(),
        (JamUpDeviceFinder) finderProvider.get());
  }
}
