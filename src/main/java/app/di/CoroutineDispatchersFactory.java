/*
 * Yields a LocaleProvider from ServiceModule.provideThreadScheduler, which takes no arguments, so
 * the factory holds only the module.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.locale.LocaleProvider;

public final class CoroutineDispatchersFactory implements Factory<LocaleProvider> {
  private final ServiceModule module;

  public CoroutineDispatchersFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public LocaleProvider get() {
    return provideCoroutineDispatchers(module);
  }

  public static CoroutineDispatchersFactory create(ServiceModule module) {
    return new CoroutineDispatchersFactory(module);
  }

  public static LocaleProvider provideCoroutineDispatchers(ServiceModule instance) {
    // Null from the module throws NullPointerException; each get() calls the module anew.
    return Preconditions.checkNotNullFromProvides(instance.provideThreadScheduler());
  }
}
