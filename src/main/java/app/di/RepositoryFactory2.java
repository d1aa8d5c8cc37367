/*
 * Creates a BillingSource through ServiceModule.provideBillingDataSource, which takes a Context
 * and a PaidProductSource; get() resolves both on every call and keeps neither the inputs nor the
 * result.
 */
package app.di;

import android.content.Context;
import com.ixbevik.spark.architecture.model.source.BillingSource;
import com.ixbevik.spark.architecture.model.source.PaidProductSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepositoryFactory2 implements Factory<BillingSource> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  /**
   * The PaidProductSource is resolved second, after the Context, in each get().
   */
  private final Provider<PaidProductSource> productSourceProvider;

  public RepositoryFactory2(ServiceModule module, Provider<Context> contextProvider,
      Provider<PaidProductSource> productSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.productSourceProvider = productSourceProvider;
  }

  @Override
  public BillingSource get() {
    return provideRepository(module, contextProvider.get(), productSourceProvider.get());
  }

  /**
   * Does nothing beyond calling the constructor.
   */
  public static RepositoryFactory2 create(ServiceModule module,
      Provider<Context> contextProvider, Provider<PaidProductSource> productSourceProvider) {
    return new RepositoryFactory2(module, contextProvider, productSourceProvider);
  }

  public static BillingSource provideRepository(ServiceModule instance, Context context,
      PaidProductSource productSource) {
    // Null from provideBillingDataSource throws NullPointerException, so a returned BillingSource
    // is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideBillingDataSource(context, productSource));
  }
}
