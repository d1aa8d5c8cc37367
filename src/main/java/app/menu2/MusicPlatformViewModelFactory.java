/*
 * Builds MusicPlatformViewModelImpl for Dagger: get() takes a UserApiService and a
 * PlaylistTrackLoader from its two providers and builds a new view model through newInstance on
 * each call.
 */
package app.menu2;

import app.menu3.PlaylistTrackLoader;

import com.ixbevik.spark.architecture.model.retrofit.UserApiService;
import com.ixbevik.spark.architecture.viewmodel.menu.MusicPlatformViewModelImpl;

public final class MusicPlatformViewModelFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider serviceProvider;

  /**
   * Despite its name, this provider yields the PlaylistTrackLoader.
   */
  private final dagger.internal.Provider settingsProvider;

  public MusicPlatformViewModelFactory(dagger.internal.Provider serviceProvider,
      dagger.internal.Provider settingsProvider) {
    this.serviceProvider = serviceProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public MusicPlatformViewModelImpl get() {
    // Provider order matters: the first must yield a UserApiService and the second a
    // PlaylistTrackLoader, or a cast throws ClassCastException.
    return newInstance((UserApiService) serviceProvider.get(), (PlaylistTrackLoader) settingsProvider.get());
  }

  public static MusicPlatformViewModelFactory create(
      dagger.internal.Provider serviceProvider,
      dagger.internal.Provider settingsProvider) {
    return new MusicPlatformViewModelFactory(serviceProvider, settingsProvider);
  }

  public static MusicPlatformViewModelImpl newInstance(UserApiService userApiService,
      PlaylistTrackLoader playlistTrackLoader) {
    return new MusicPlatformViewModelImpl(userApiService, playlistTrackLoader);
  }
}
