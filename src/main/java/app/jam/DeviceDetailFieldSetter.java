/*
 * Static setters that each write one dependency into a field of a DeviceDetailFragment. None reads
 * or checks any other field, so they can run in any order, and calling one again simply overwrites
 * what it stored before. The fragment's fields are assigned directly, so they must be reachable
 * from this package.
 */
package app.jam;

import app.di.ViewModelFactory;
import storage.DevicePreferenceStorage;
import app.repository.ProfileRepository;

import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceDetailFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;

public abstract class DeviceDetailFieldSetter {

  /**
   * cloud takes a PGEvreTia, the same type that MenuFragment, PreferencesFragment and
   * LogoutDialogFragment receive for their cloud fields.
   */
  public static void setCloud(DeviceDetailFragment instance, PGEvreTia cloud) {
    instance.cloud = cloud;
  }

  public static void setDeviceFinder(DeviceDetailFragment instance,
      JamUpDeviceFinder deviceFinder) {
    instance.deviceFinder = deviceFinder;
  }

  public static void setDevicePreferenceStorage(DeviceDetailFragment instance,
      DevicePreferenceStorage devicePreferenceStorage) {
    instance.devicePreferenceStorage = devicePreferenceStorage;
  }

  public static void setSavedDeviceRepository(DeviceDetailFragment instance,
      SavedDeviceRepository savedDeviceRepository) {
    instance.savedDeviceRepository = savedDeviceRepository;
  }

  /**
   * The ProfileRepository lands in the field called userProfileRepository, whereas MenuFragment
   * stores the same type as userSession.
   */
  public static void setUserProfileRepository(DeviceDetailFragment instance,
      ProfileRepository userProfileRepository) {
    instance.userProfileRepository = userProfileRepository;
  }

  public static void setViewModelFactory(DeviceDetailFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
