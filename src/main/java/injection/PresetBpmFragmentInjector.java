/*
 * Single static setter that stores a device finder in a PresetBpmFragment field.
 */
package injection;

import com.ixbevik.spark.architecture.view.fragment.tone.PresetBpmFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class PresetBpmFragmentInjector {

  public static void injectDeviceFinder(PresetBpmFragment fragment,
      JamUpDeviceFinder deviceFinder) {
    fragment.deviceFinder = deviceFinder;
  }

}
