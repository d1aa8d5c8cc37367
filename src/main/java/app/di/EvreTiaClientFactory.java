package app.di;

import android.content.Context;

import com.ixbevik.spark.evretia.UserAuthService;

import r7.d_2;
import r7.g_2;
import r7.h_2;

/**
 * Yields a UserAuthService, built by RepositoryModule from a Context. Each get call repeats both
 * the Context fetch and the module call.
 */
public final class EvreTiaClientFactory implements d_2<UserAuthService> {
  private final RepositoryModule module;

  private final h_2<Context> contextProvider;

  public EvreTiaClientFactory(RepositoryModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserAuthService get() {
    return provideEvreTiaClient(module, contextProvider.get());
  }

  public static EvreTiaClientFactory create(RepositoryModule module,
      h_2<Context> contextProvider) {
    return new EvreTiaClientFactory(module, contextProvider);
  }

  /**
   * Static form taking an existing Context.
   */
  public static UserAuthService provideEvreTiaClient(RepositoryModule instance, Context context) {
    return g_2.e(instance.provideEvreTiaClient(context));
  }
}
