/*
 * Stores a ViewModelFactory in a MenuItemHolder's viewModelFactory field, replacing any earlier
 * value.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.MenuItemHolder;

import app.di.ViewModelFactory;

public abstract class MenuHolderInjector {
    public static void inject(MenuItemHolder object, ViewModelFactory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }
}
