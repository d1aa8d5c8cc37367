/*
 * Supplies a StringResource from ServiceModule.provideStringResource, given a Context pulled from
 * the provider on each get(). Nothing is cached here, and a null result from the module throws in
 * the static provide.
 */
package app.di;

import android.content.Context;

import com.ixbevik.spark.architecture.model.data.StringResource;

public final class StringResourceFactory implements dagger.internal.Factory {
  private final ServiceModule module;

  private final dagger.internal.Provider contextProvider;

  public StringResourceFactory(ServiceModule module, dagger.internal.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StringResourceFactory create(ServiceModule module,
      dagger.internal.Provider contextProvider) {
    return new StringResourceFactory(module, contextProvider);
  }

  public static StringResource provide(ServiceModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideStringResource(context));
  }

  @Override
  public StringResource get() {
    // The raw provider returns Object, hence the Context cast.
    return provide(module, (Context) contextProvider.get());
  }
}
