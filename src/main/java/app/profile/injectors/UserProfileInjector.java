/*
 * Field-injection helpers for UserProfileFragment, where each static setter writes one dependency
 * directly into a matching fragment field. The setters do not depend on one another, so they can
 * run in any order. They check nothing, so a null argument is stored as is, and each field stays
 * unset until its own setter runs.
 */
package app.profile.injectors;

import com.google.gson.Gson;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.profile.UserProfileFragment;
import com.ixbevik.spark.evretia.PGEvreTia;
import com.ixbevik.spark.evretia.network.EvreTiaApiService;

import app.device.JamUpPresetApplier;
import app.di.ViewModelFactory;
import app.repository.BillingRepository;

public abstract class UserProfileInjector {

  /**
   * The BillingRepository is stored in the field named userSettings, not in a field named after
   * billing.
   */
  public static void setProfileDelegate(UserProfileFragment userProfileFragment, BillingRepository delegate) {
    userProfileFragment.userSettings = delegate;
  }

  /**
   * The PGEvreTia goes into the field named cloud.
   */
  public static void setProfileEvreTia(UserProfileFragment userProfileFragment, PGEvreTia cloud) {
    userProfileFragment.cloud = cloud;
  }

  public static void setProfileDeviceFinder(UserProfileFragment userProfileFragment, JamUpDeviceFinder jamUpDeviceFinder) {
    userProfileFragment.deviceFinder = jamUpDeviceFinder;
  }

  public static void setProfileGson(UserProfileFragment userProfileFragment, Gson gson) {
    userProfileFragment.gson = gson;
  }

  public static void setProfileApiService(UserProfileFragment userProfileFragment, EvreTiaApiService evreTiaApiService) {
    userProfileFragment.evreTiaApiService = evreTiaApiService;
  }

  /**
   * The preset applier goes into evreTiaPreviewHelper, as in the gear fragment.
   */
  public static void setProfileHelper(UserProfileFragment userProfileFragment, JamUpPresetApplier jamUpPresetApplier) {
    userProfileFragment.evreTiaPreviewHelper = jamUpPresetApplier;
  }

  public static void setProfileCallback(UserProfileFragment userProfileFragment, ViewModelFactory viewModelFactory) {
    userProfileFragment.viewModelFactory = viewModelFactory;
  }
}
