package com.ixbevik.spark.service;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.android.AndroidInjection;

/**
 * The base that Hilt generates for the {@code @AndroidEntryPoint} OnClearFromRecentService,
 * written by hand: the service's fields are injected through the app's component when it is
 * created.
 */
public abstract class Hilt_OnClearFromRecentService extends Service {

  @CallSuper
  @Override
  public void onCreate() {
    AndroidInjection.inject(this);
    super.onCreate();
  }
}
