/*
 * Builds a ConnectivityModel in two steps. get constructs it from the context given by the first
 * provider, then hands the finder from the second provider to
 * ConnectivityModelBinder.attachFinder, which sets the model's deviceFinder field. Both providers
 * are read again on each get call.
 */
package app.connectivity;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import com.ixbevik.spark.architecture.service.ConnectivityModel;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public final class ConnectivityModelFactory implements Factory {
  private final Provider contextProvider;

  private final Provider finderProvider;

  public ConnectivityModelFactory(Provider contextProvider,
      Provider finderProvider) {
    this.contextProvider = contextProvider;
    this.finderProvider = finderProvider;
  }

  @Override
  public ConnectivityModel get() {
    // The finder is attached only after the constructor returns, so the ConnectivityModel
    // constructor cannot see it.
    ConnectivityModel instance = newInstance((Context) contextProvider.get());
    ConnectivityModelBinder.attachFinder(instance, (JamUpDeviceFinder) finderProvider.get());
    return instance;
  }

  public static ConnectivityModelFactory create(Provider contextProvider,
      Provider finderProvider) {
    return new ConnectivityModelFactory(contextProvider, finderProvider);
  }

  /**
   * newInstance skips the finder step, so a caller using it directly must call attachFinder
   * itself.
   */
  public static ConnectivityModel newInstance(Context appContext) {
    return new ConnectivityModel(appContext);
  }
}
