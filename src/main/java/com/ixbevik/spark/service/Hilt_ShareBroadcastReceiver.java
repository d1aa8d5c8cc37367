package com.ixbevik.spark.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.android.AndroidInjection;

/**
 * The base that Hilt generates for the {@code @AndroidEntryPoint} ShareBroadcastReceiver, written
 * by hand: the first broadcast injects the receiver's fields through the app's component.
 */
public abstract class Hilt_ShareBroadcastReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    if (!injected) {
      AndroidInjection.inject(this, context);
      injected = true;
    }
  }
}
