/*
 * Two setters for a TunerDemoFragment, one storing a JamUpDeviceFinder and one a ControlSource in
 * source. Each only assigns, so they can run in either order.
 */
package app.jam;

import com.ixbevik.spark.architecture.model.source.ControlSource;
import com.ixbevik.spark.architecture.view.fragment.menu.TunerDemoFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class TunerDemoFieldSetter {

  public static void setDeviceFinder(TunerDemoFragment instance, JamUpDeviceFinder deviceFinder) {
    instance.deviceFinder = deviceFinder;
  }

  public static void setSource(TunerDemoFragment instance, ControlSource source) {
    instance.source = source;
  }
}
