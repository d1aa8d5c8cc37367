package app.menu2;

import app.gear.JamTrackRepository;

import com.ixbevik.spark.architecture.viewmodel.menu.JamTrackViewModelImpl;

public final class JamTrackViewModelFactory implements C7.d_2 {
  private final C7.h_2 repositoryProvider;

  public JamTrackViewModelFactory(
      C7.h_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public JamTrackViewModelImpl get() {
    // The cast is unchecked: the provider must yield a JamTrackRepository or this throws
    // ClassCastException.
    return newInstance((JamTrackRepository) repositoryProvider.get());
  }

  public static JamTrackViewModelFactory create(
      C7.h_2 repositoryProvider) {
    return new JamTrackViewModelFactory(repositoryProvider);
  }

  /**
   * Builds a new view model on each call; nothing is cached.
   */
  public static JamTrackViewModelImpl newInstance(JamTrackRepository repository) {
    return new JamTrackViewModelImpl(repository);
  }
}
