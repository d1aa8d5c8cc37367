/*
 * Stores a ViewModelFactory in a MenuItemBinder's viewModelFactory field, replacing any earlier
 * value.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.MenuItemBinder;

import app.di.ViewModelFactory;

public abstract class MenuItemStateInjector {
    public static void inject(MenuItemBinder object, ViewModelFactory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }
}
