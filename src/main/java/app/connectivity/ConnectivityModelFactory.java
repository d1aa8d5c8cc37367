package app.connectivity;

import C7.d_2;
import C7.h_2;

import android.content.Context;

import com.ixbevik.spark.architecture.service.ConnectivityModel;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public final class ConnectivityModelFactory implements d_2 {
  private final h_2 contextProvider;

  private final h_2 finderProvider;

  public ConnectivityModelFactory(h_2 contextProvider,
      h_2 finderProvider) {
    this.contextProvider = contextProvider;
    this.finderProvider = finderProvider;
  }

  @Override
  public ConnectivityModel get() {
    // Builds a new model on each call and attaches the finder only after construction. A provider
    // supplying another type throws ClassCastException on the cast.
    ConnectivityModel instance = newInstance((Context) contextProvider.get());
    ConnectivityModelBinder.attachFinder(instance, (JamUpDeviceFinder) finderProvider.get());
    return instance;
  }

  public static ConnectivityModelFactory create(h_2 contextProvider,
      h_2 finderProvider) {
    return new ConnectivityModelFactory(contextProvider, finderProvider);
  }

  /**
   * Attaches no finder itself.
   */
  public static ConnectivityModel newInstance(Context appContext) {
    return new ConnectivityModel(appContext);
  }
}
