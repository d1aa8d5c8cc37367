package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import domain.DomainApiClient;
import metronome.MetronomePrefs;

public abstract class ExternalBridgeFactory implements Factory<DomainApiClient> {
  /**
   * Throws NullPointerException if the module returns null. The abstract class itself defines no
   * get().
   */
  public static DomainApiClient provideApiClient(DomainModule instance, MetronomePrefs prefs) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiClient(prefs));
  }
}
