package app.di;

import android.content.Context;

import app.dordazo.DordaZoInfo;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Yields DordaZoInfo. SourceModule builds it from the Context fetched on each get call, and
 * nothing is kept between calls.
 */
public final class ContextManagerFactory implements d_2<DordaZoInfo> {
  private final SourceModule module;

  private final h_2<Context> contextProvider;

  public ContextManagerFactory(SourceModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DordaZoInfo get() {
    return provideContextService(module, contextProvider.get());
  }

  public static ContextManagerFactory create(SourceModule module,
      h_2<Context> contextProvider) {
    return new ContextManagerFactory(module, contextProvider);
  }

  /**
   * Callable directly with an existing Context.
   */
  public static DordaZoInfo provideContextService(SourceModule instance, Context context) {
    return g_2.e(instance.provideContextService(context));
  }
}
