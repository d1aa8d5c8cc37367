/*
 * Field-injection setters for JheGearFragment, one per dependency, each assigning its argument to
 * a fragment field without checks. The order between them does not matter, and each field stays
 * unset until its own setter runs.
 */
package app.velvanix;

import app.device.JamUpPresetApplier;
import app.di.ViewModelFactory;
import app.repository.BillingRepository;

import com.ixbevik.spark.architecture.view.fragment.song.JheGearFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;

public abstract class JheGearInjector {

  public static void setGearHandler(JheGearFragment gearFragment, BillingRepository repo) {
    gearFragment.billingRepository = repo;
  }

  /**
   * The PGEvreTia is stored in the field named cloud.
   */
  public static void setGearEvreTia(JheGearFragment gearFragment, PGEvreTia cloud) {
    gearFragment.cloud = cloud;
  }

  public static void setGearDeviceFinder(JheGearFragment gearFragment, JamUpDeviceFinder finder) {
    gearFragment.deviceFinder = finder;
  }

  /**
   * The preset applier goes into the field named evreTiaPreviewHelper.
   */
  public static void setGearHelper(JheGearFragment gearFragment, JamUpPresetApplier helper) {
    gearFragment.evreTiaPreviewHelper = helper;
  }

  public static void setGearCallback(JheGearFragment gearFragment, ViewModelFactory factory) {
    gearFragment.viewModelFactory = factory;
  }
}
