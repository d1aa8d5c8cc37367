/*
 * Asks DomainModule for an ApiClient built from MetronomePrefs through a single static method,
 * which throws a NullPointerException if the module returns null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import api.ApiClient;
import metronome.MetronomePrefs;

public abstract class ExternalBridgeFactory implements Factory<ApiClient> {
  public static ApiClient provideApiClient(DomainModule instance, MetronomePrefs prefs) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiClient(prefs));
  }
}
