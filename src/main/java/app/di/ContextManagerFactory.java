/*
 * Supplies the DordaZoInfo binding from SourceModule. The create method and the constructor only
 * store the module and the Context provider, and get delegates to the static provider method.
 */
package app.di;

import android.content.Context;

import app.model.DordaZoInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Yields DordaZoInfo. SourceModule builds it from the Context fetched on each get call, and
 * nothing is kept between calls.
 */
public final class ContextManagerFactory implements Factory<DordaZoInfo> {
  private final SourceModule module;

  /**
   * Queried anew on every get call, so any reuse of the Context depends on this provider.
   */
  private final Provider<Context> contextProvider;

  public ContextManagerFactory(SourceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DordaZoInfo get() {
    return provideContextService(module, contextProvider.get());
  }

  public static ContextManagerFactory create(SourceModule module,
      Provider<Context> contextProvider) {
    return new ContextManagerFactory(module, contextProvider);
  }

  public static DordaZoInfo provideContextService(SourceModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get
    // never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.provideContextService(context));
  }
}
