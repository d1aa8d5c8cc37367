/*
 * Builds JamTrackViewModelImpl for Dagger: each get() takes a JamTrackRepository from the provider
 * and constructs a new view model through newInstance.
 */
package app.menu2;

import app.gear.JamTrackRepository;

import com.ixbevik.spark.architecture.viewmodel.menu.JamTrackViewModelImpl;

public final class JamTrackViewModelFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider repositoryProvider;

  public JamTrackViewModelFactory(
      dagger.internal.Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public JamTrackViewModelImpl get() {
    // The untyped provider must return a JamTrackRepository, otherwise this cast throws
    // ClassCastException.
    return newInstance((JamTrackRepository) repositoryProvider.get());
  }

  public static JamTrackViewModelFactory create(
      dagger.internal.Provider repositoryProvider) {
    return new JamTrackViewModelFactory(repositoryProvider);
  }

  public static JamTrackViewModelImpl newInstance(JamTrackRepository repository) {
    return new JamTrackViewModelImpl(repository);
  }
}
