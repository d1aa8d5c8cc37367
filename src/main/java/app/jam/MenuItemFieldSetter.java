/*
 * Two independent setters for a BackupPresetsFragment: one stores a BackupRepository in the field
 * named dropBoxRepository, the other a ViewModelFactory. Either may run first.
 */
package app.jam;

import app.di.ViewModelFactory;
import app.menu3.BackupRepository;

import com.ixbevik.spark.architecture.view.fragment.menu.BackupPresetsFragment;

public abstract class MenuItemFieldSetter {

  public static void setDropBoxRepository(BackupPresetsFragment instance,
      BackupRepository dropBoxRepository) {
    instance.dropBoxRepository = dropBoxRepository;
  }

  public static void setViewModelFactory(BackupPresetsFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
