/*
 * setProfileState writes the ViewModelFactory straight into the fragment's viewModelFactory field,
 * with no checks.
 */
package app.profile.injectors;

import app.di.ViewModelFactory;

import com.ixbevik.spark.profile.EditProfileFragment;

public abstract class ProfileStateInjector {

  public static void setProfileState(EditProfileFragment editProfileFragment, ViewModelFactory viewModelFactory) {
    editProfileFragment.viewModelFactory = viewModelFactory;
  }
}
