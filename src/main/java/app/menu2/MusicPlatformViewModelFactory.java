package app.menu2;

import app.menu3.PlaylistTrackLoader;

import com.ixbevik.spark.architecture.model.retrofit.UserApiService;
import com.ixbevik.spark.architecture.viewmodel.menu.MusicPlatformViewModelImpl;

public final class MusicPlatformViewModelFactory implements C7.d_2 {
  private final C7.h_2 serviceProvider;

  private final C7.h_2 settingsProvider;

  /**
   * Both providers are stored unresolved and read again on every get.
   */
  public MusicPlatformViewModelFactory(C7.h_2 serviceProvider,
      C7.h_2 settingsProvider) {
    this.serviceProvider = serviceProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public MusicPlatformViewModelImpl get() {
    // serviceProvider must yield a UserApiService and settingsProvider a PlaylistTrackLoader; any
    // other type throws ClassCastException here.
    return newInstance((UserApiService) serviceProvider.get(), (PlaylistTrackLoader) settingsProvider.get());
  }

  public static MusicPlatformViewModelFactory create(
      C7.h_2 serviceProvider,
      C7.h_2 settingsProvider) {
    return new MusicPlatformViewModelFactory(serviceProvider, settingsProvider);
  }

  public static MusicPlatformViewModelImpl newInstance(UserApiService userApiService,
      PlaylistTrackLoader playlistTrackLoader) {
    return new MusicPlatformViewModelImpl(userApiService, playlistTrackLoader);
  }
}
