/*
 * setStorageModel writes the UserProfileStore into the dialog's preferenceStorage field.
 */
package app.velvanix;

import com.ixbevik.spark.architecture.model.storage.UserProfileStore;

public abstract class ModelStorageInjector {

  public static void setStorageModel(MicInstructionDialog dialog, UserProfileStore storage) {
    dialog.preferenceStorage = storage;
  }
}
