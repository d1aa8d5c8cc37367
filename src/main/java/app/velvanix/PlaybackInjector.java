/*
 * setPlaybackTarget stores the factory directly in the fragment's viewModelFactory field.
 */
package app.velvanix;

import app.di.ViewModelFactory;

public abstract class PlaybackInjector {

  public static void setPlaybackTarget(RecentlyPlayedFragment target, ViewModelFactory factory) {
    target.viewModelFactory = factory;
  }
}
