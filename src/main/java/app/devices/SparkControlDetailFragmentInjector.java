/*
 * Two setters fill a SparkControlDetailBaseFragment: one with a FootSwitchStateSource, the other
 * with a ViewModelFactory. They write separate fields, so order does not matter, and a repeat call
 * replaces the earlier value.
 */
package app.devices;

import com.ixbevik.spark.architecture.model.source.FootSwitchStateSource;
import com.ixbevik.spark.architecture.view.fragment.menu.SparkControlDetailBaseFragment;

import app.di.ViewModelFactory;

public abstract class SparkControlDetailFragmentInjector {
    /**
     * Null is stored as given.
     */
    public static void injectModel(SparkControlDetailBaseFragment object, FootSwitchStateSource footSwitchStateSource) {
        object.footSwitchStateSource = footSwitchStateSource;
    }

    public static void injectResources(SparkControlDetailBaseFragment object, ViewModelFactory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }
}
