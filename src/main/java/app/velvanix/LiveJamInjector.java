/*
 * Field-injection setters for LiveJamDetailFragment; the PGEvreTia argument is stored in the cloud
 * field and the factory in viewModelFactory.
 */
package app.velvanix;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.view.fragment.song.LiveJamDetailFragment;
import com.ixbevik.spark.evretia.PGEvreTia;

public abstract class LiveJamInjector {

  public static void setLiveJamEvreTia(LiveJamDetailFragment detailFragment, PGEvreTia evreTia) {
    detailFragment.cloud = evreTia;
  }

  public static void setLiveJamHandler(LiveJamDetailFragment detailFragment, ViewModelFactory factory) {
    detailFragment.viewModelFactory = factory;
  }
}
