/*
 * Two independent setters for a PreferencesFragment, one storing the PGEvreTia cloud client and
 * one a UserProfileStore in preferenceStorage. Each only assigns, so they can run in either order.
 */
package app.jam;

import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.architecture.view.fragment.menu.PreferencesFragment;
import com.ixbevik.spark.evretia.PGEvreTia;

public abstract class PreferencesFieldSetter {

  public static void setCloud(PreferencesFragment instance, PGEvreTia cloud) {
    instance.cloud = cloud;
  }

  public static void setPreferenceStorage(PreferencesFragment instance,
      UserProfileStore preferenceStorage) {
    instance.preferenceStorage = preferenceStorage;
  }
}
