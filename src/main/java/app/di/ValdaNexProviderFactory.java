/*
 * Makes StorageModule's ValdaNexProvider provision usable as a Dagger Factory that draws on three
 * providers: Context, Gson and LiveJamRepository. The constructor or create() only stores them,
 * and get() resolves all three before delegating to the static provideValdaNexProvider.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbevik.spark.looper.ValdaNexProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.gear.LiveJamRepository;

/**
 * Supplies ValdaNexProvider through StorageModule. Each get() resolves context, Gson and
 * LiveJamRepository and calls the module again, with nothing cached in this class.
 */
public final class ValdaNexProviderFactory implements Factory<ValdaNexProvider> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * LiveJamRepository is an extra input not used by the other StorageModule factories here; it is
   * passed unchanged as the module's third argument.
   */
  private final Provider<LiveJamRepository> liveJamRepositoryProvider;

  public ValdaNexProviderFactory(StorageModule module, Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<LiveJamRepository> liveJamRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.liveJamRepositoryProvider = liveJamRepositoryProvider;
  }

  @Override
  public ValdaNexProvider get() {
    // Arguments resolve left to right, Context, then Gson, then LiveJamRepository, on every call.
    return provideValdaNexProvider(module, contextProvider.get(), gsonProvider.get(), liveJamRepositoryProvider.get());
  }

  public static ValdaNexProviderFactory create(StorageModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<LiveJamRepository> liveJamRepositoryProvider) {
    return new ValdaNexProviderFactory(module, contextProvider, gsonProvider, liveJamRepositoryProvider);
  }

  public static ValdaNexProvider provideValdaNexProvider(StorageModule instance, Context context,
      Gson gson, LiveJamRepository liveJamRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideValdaNexProvider(context, gson, liveJamRepository));
  }
}
