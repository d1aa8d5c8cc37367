/*
 * Two setters fill a TunerDemoFragment's deviceFinder and tunerSource fields; they are
 * independent, and a repeated call overwrites.
 */
package app.devices;

import com.ixbevik.spark.architecture.model.source.LooperEnableSource;
import com.ixbevik.spark.architecture.view.fragment.menu.TunerDemoFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class TunerDemoFragmentInjector {
    public static void injectDeviceFinder(TunerDemoFragment object, JamUpDeviceFinder jamUpDeviceFinder) {
        object.deviceFinder = jamUpDeviceFinder;
    }

    /**
     * The LooperEnableSource argument is written to tunerSource.
     */
    public static void injectTunerSource(TunerDemoFragment object, LooperEnableSource looperEnableSource) {
        object.tunerSource = looperEnableSource;
    }
}
