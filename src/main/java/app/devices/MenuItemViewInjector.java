/*
 * Stores a ViewModelFactory in a MenuPageController's viewModelFactory field, replacing any
 * earlier value.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.MenuPageController;

import app.di.ViewModelFactory;

public abstract class MenuItemViewInjector {
    public static void inject(MenuPageController object, ViewModelFactory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }
}
