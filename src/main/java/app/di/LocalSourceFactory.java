/*
 * Supplies a FootSwitchSource from ServiceModule.provideFootSwitchConnectionSource, which takes no
 * inputs, so the module is the only state held.
 */
package app.di;

import com.ixbevik.spark.architecture.model.source.FootSwitchSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class LocalSourceFactory implements Factory<FootSwitchSource> {
  private final ServiceModule module;

  public LocalSourceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public FootSwitchSource get() {
    return provideLocalSource(module);
  }

  public static LocalSourceFactory create(ServiceModule module) {
    return new LocalSourceFactory(module);
  }

  public static FootSwitchSource provideLocalSource(ServiceModule instance) {
    // Each call asks the module again; a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFootSwitchConnectionSource());
  }
}
