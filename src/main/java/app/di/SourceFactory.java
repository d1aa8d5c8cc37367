package app.di;

import com.ixbevik.spark.architecture.model.source.ControlSource;

/**
 * Takes no providers: every get calls ServiceModule.provideTunerSource again and casts the result
 * to ControlSource.
 */
public final class SourceFactory implements C7.d_2 {
  private final ServiceModule module;

  public SourceFactory(ServiceModule module) {
    this.module = module;
  }

  public static SourceFactory create(ServiceModule module) {
    return new SourceFactory(module);
  }

  public static ControlSource provide(ServiceModule instance) {
    return (ControlSource) C7.g_2.e(instance.provideTunerSource());
  }

  @Override
  public ControlSource get() {
    return provide(module);
  }
}
