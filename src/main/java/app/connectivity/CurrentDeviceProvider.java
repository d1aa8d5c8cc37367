/*
 * Lets callers ask for the SparkDevice currently in use.
 */
package app.connectivity;

import com.ixbevik.spark.ble.SparkDevice;

public interface CurrentDeviceProvider {
  SparkDevice getCurrentJamUpDevice();
}
