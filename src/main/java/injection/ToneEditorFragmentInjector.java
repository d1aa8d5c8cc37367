/*
 * Despite the class name, these static setters target a FootSwitchSaveDialogFragment and write its
 * device finder and view model factory fields directly.
 */
package injection;

import com.ixbevik.spark.architecture.view.fragment.tone.FootSwitchSaveDialogFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import app.di.ViewModelFactory;

public abstract class ToneEditorFragmentInjector {

  public static void injectDeviceFinder(FootSwitchSaveDialogFragment fragment,
      JamUpDeviceFinder deviceFinder) {
    fragment.deviceFinder = deviceFinder;
  }

  public static void injectCommandHandler(FootSwitchSaveDialogFragment fragment,
      ViewModelFactory viewModelFactory) {
    fragment.viewModelFactory = viewModelFactory;
  }
}
