/*
 * Static setters that write a device finder and a view model factory into a
 * FootSwitchProfileFragment, one field per method.
 */
package injection;

import com.ixbevik.spark.architecture.view.fragment.tone.FootSwitchProfileFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import app.di.ViewModelFactory;

public abstract class ToneFragmentInjector {

    public static void injectDeviceFinder(FootSwitchProfileFragment fragment, JamUpDeviceFinder deviceFinder) {
        fragment.deviceFinder = deviceFinder;
    }

    public static void injectCommandHandler(FootSwitchProfileFragment fragment, ViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
