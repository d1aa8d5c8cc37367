/*
 * setProfileHandler assigns the ViewModelFactory directly to the dialog fragment's
 * viewModelFactory field, overwriting any previous value.
 */
package app.profile.injectors;

import app.di.ViewModelFactory;

import com.ixbevik.spark.profile.EditProfileDialogFragment;

public abstract class ProfileInjector {

  public static void setProfileHandler(EditProfileDialogFragment editProfileDialogFragment, ViewModelFactory viewModelFactory) {
    editProfileDialogFragment.viewModelFactory = viewModelFactory;
  }
}
