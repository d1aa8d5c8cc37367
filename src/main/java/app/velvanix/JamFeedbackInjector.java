package app.velvanix;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.view.fragment.song.JamFeedbackFragment;
import com.ixbevik.spark.evretia.PGEvreTia;

public abstract class JamFeedbackInjector {

  /**
   * The target field is evreTia here, not the cloud field used elsewhere.
   */
  public static void setFeedbackEvreTia(JamFeedbackFragment jamFeedbackFragment, PGEvreTia evreTia) {
    jamFeedbackFragment.evreTia = evreTia;
  }

  /**
   * Sets only the view model factory.
   */
  public static void setFeedbackHandler(JamFeedbackFragment feedbackFragment, ViewModelFactory viewModelFactory) {
    feedbackFragment.viewModelFactory = viewModelFactory;
  }
}
