package app.di;

import android.content.Context;

import com.ixbevik.spark.architecture.model.data.StringResource;

/**
 * Builds a StringResource from a Context through ServiceModule.provideStringResource.
 */
public final class StringResourceFactory implements C7.d_2 {
  private final ServiceModule module;

  private final C7.h_2 contextProvider;

  public StringResourceFactory(ServiceModule module, C7.h_2 contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StringResourceFactory create(ServiceModule module,
      C7.h_2 contextProvider) {
    return new StringResourceFactory(module, contextProvider);
  }

  public static StringResource provide(ServiceModule instance, Context context) {
    return (StringResource) C7.g_2.e(instance.provideStringResource(context));
  }

  @Override
  public StringResource get() {
    // The context provider is read on every get; a value that is not a Context throws
    // ClassCastException.
    return provide(module, (Context) contextProvider.get());
  }
}
