package app.jam;

import com.ixbevik.spark.architecture.model.source.BillingSource;
import app.di.ViewModelFactory;
import app.repository.ProfileRepository;

import com.ixbevik.spark.architecture.view.fragment.menu.MenuFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;

/**
 * Injects five MenuFragment dependencies, where settingsStore is typed BillingSource and
 * userSession is typed ProfileRepository. Each setter only assigns, and none depends on another
 * having run.
 */
public abstract class ChainFieldSetter {

  public static void setCloud(MenuFragment instance, PGEvreTia cloud) {
    instance.cloud = cloud;
  }

  public static void setDeviceFinder(MenuFragment instance, JamUpDeviceFinder deviceFinder) {
    instance.deviceFinder = deviceFinder;
  }

  public static void setSettingsStore(MenuFragment instance, BillingSource settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void setUserSession(MenuFragment instance, ProfileRepository userSession) {
    instance.userSession = userSession;
  }

  public static void setViewModelFactory(MenuFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
