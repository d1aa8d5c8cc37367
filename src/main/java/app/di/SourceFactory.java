/*
 * Supplies a ControlSource from ServiceModule.provideTunerSource, which takes no arguments, so the
 * factory holds only the module. Each get() calls the module again, with a null result rejected.
 */
package app.di;

import com.ixbevik.spark.architecture.model.source.ControlSource;

public final class SourceFactory implements dagger.internal.Factory {
  private final ServiceModule module;

  public SourceFactory(ServiceModule module) {
    this.module = module;
  }

  public static SourceFactory create(ServiceModule module) {
    return new SourceFactory(module);
  }

  public static ControlSource provide(ServiceModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTunerSource());
  }

  @Override
  public ControlSource get() {
    return provide(module);
  }
}
