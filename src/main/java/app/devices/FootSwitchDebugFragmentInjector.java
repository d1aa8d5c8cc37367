/*
 * Stores a FootSwitchConnection2 in a FootSwitchConnectionDebugFragment's footSwitchConnection
 * field, replacing any earlier value; null is stored as given.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.FootSwitchConnectionDebugFragment;

import repository.FootSwitchConnection2;

public abstract class FootSwitchDebugFragmentInjector {
    public static void inject(FootSwitchConnectionDebugFragment object, FootSwitchConnection2 footSwitchConnection2) {
        object.footSwitchConnection = footSwitchConnection2;
    }
}
