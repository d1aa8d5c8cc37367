/*
 * A single static setter that writes a ViewModelFactory into the viewModelFactory field of a
 * SongSearch instance.
 */
package com.ixbevik.spark;

import app.di.ViewModelFactory;

public abstract class SongSearchInjector {
  public static void setSearchController(SongSearch instance, ViewModelFactory demoController) {
    instance.viewModelFactory = demoController;
  }
}
