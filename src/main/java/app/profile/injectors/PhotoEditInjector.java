/*
 * setPhotoEditHandler stores the ViewModelFactory directly in the fragment's viewModelFactory
 * field, with no checks.
 */
package app.profile.injectors;

import app.di.ViewModelFactory;

import com.ixbevik.spark.profile.PhotoEditFragment;

public abstract class PhotoEditInjector {

  public static void setPhotoEditHandler(PhotoEditFragment photoEditFragment, ViewModelFactory viewModelFactory) {
    photoEditFragment.viewModelFactory = viewModelFactory;
  }
}
