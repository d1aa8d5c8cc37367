package app.di;

import android.content.Context;

import com.ixbevik.spark.ble.SparkProvisionManager;

/**
 * Builds a SparkProvisionManager from a Context through
 * ServiceModule.provideSparkProvisionManager.
 */
public final class SparkProvisionManagerFactory implements C7.d_2 {
  private final ServiceModule module;

  private final C7.h_2 contextProvider;

  public SparkProvisionManagerFactory(ServiceModule module, C7.h_2 contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static SparkProvisionManagerFactory create(ServiceModule module,
      C7.h_2 contextProvider) {
    return new SparkProvisionManagerFactory(module, contextProvider);
  }

  public static SparkProvisionManager provide(ServiceModule instance, Context context) {
    return (SparkProvisionManager) C7.g_2.e(instance.provideSparkProvisionManager(context));
  }

  @Override
  public SparkProvisionManager get() {
    // Each get reads the context provider again; a value that is not a Context throws
    // ClassCastException.
    return provide(module, (Context) contextProvider.get());
  }
}
