/*
 * Gives Dagger a DordaZoInfo per request; the factory's only state is the ServiceModule and the
 * Context provider, both fixed at construction.
 */
package app.di;

import android.content.Context;
import app.model.DordaZoInfo;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Supplies DordaZoInfo from ServiceModule.provideSigPathProvider, which takes only the Context
 * from contextProvider.
 */
public final class ContextBoundFactory implements Factory<DordaZoInfo> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ContextBoundFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DordaZoInfo get() {
    // A Context is pulled from contextProvider on every call, so this factory holds no Context
    // between calls.
    return provideContextBound(module, contextProvider.get());
  }

  public static ContextBoundFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ContextBoundFactory(module, contextProvider);
  }

  public static DordaZoInfo provideContextBound(ServiceModule instance, Context context) {
    // A null module result throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSigPathProvider(context));
  }
}
