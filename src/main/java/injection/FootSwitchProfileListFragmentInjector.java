/*
 * Static setters that place a device finder and a view model factory into a
 * FootSwitchProfileListFragment's fields, one field per method, with no checks.
 */
package injection;

import com.ixbevik.spark.architecture.view.fragment.tone.FootSwitchProfileListFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import app.di.ViewModelFactory;

public abstract class FootSwitchProfileListFragmentInjector {

    public static void injectDeviceFinder(FootSwitchProfileListFragment fragment, JamUpDeviceFinder deviceFinder) {
        fragment.deviceFinder = deviceFinder;
    }

    public static void injectCommandHandler(FootSwitchProfileListFragment fragment, ViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

}
