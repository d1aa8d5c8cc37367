/*
 * setFollowListHandler writes the given ViewModelFactory straight into the fragment's
 * viewModelFactory field, replacing any earlier value.
 */
package app.profile.injectors;

import app.di.ViewModelFactory;

import com.ixbevik.spark.profile.UserFollowListFragment;

public abstract class FollowListInjector {

  public static void setFollowListHandler(UserFollowListFragment userFollowListFragment, ViewModelFactory viewModelFactory) {
    userFollowListFragment.viewModelFactory = viewModelFactory;
  }
}
