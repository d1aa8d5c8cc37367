/*
 * Builds BackupPresetsViewModelImpl for Dagger; each get() call asks the stored provider for a
 * repository and constructs a fresh view model through newInstance, which can also be called
 * directly when a repository is already at hand.
 */
package app.menu2;

import app.menu3.BackupRepository;

import com.ixbevik.spark.architecture.viewmodel.menu.BackupPresetsViewModelImpl;

public final class BackupPresetsViewModelFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider repositoryProvider;

  public BackupPresetsViewModelFactory(
      dagger.internal.Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BackupPresetsViewModelImpl get() {
    // The provider is untyped, so any value other than a BackupRepository fails here with
    // ClassCastException.
    return newInstance((BackupRepository) repositoryProvider.get());
  }

  public static BackupPresetsViewModelFactory create(
      dagger.internal.Provider repositoryProvider) {
    return new BackupPresetsViewModelFactory(repositoryProvider);
  }

  public static BackupPresetsViewModelImpl newInstance(BackupRepository repository) {
    return new BackupPresetsViewModelImpl(repository);
  }
}
