package app.connectivity;

import com.ixbevik.spark.architecture.service.ConnectivityModel;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class ConnectivityModelBinder {
  // Field injection of the device finder into an already constructed model.
  public static void attachFinder(ConnectivityModel instance, JamUpDeviceFinder finder) {
    instance.deviceFinder = finder;
  }
}
