/*
 * Field-injection setters for SongFragment, each writing one dependency (billing repository,
 * device finder or view-model factory) directly into the fragment's field, independently of the
 * others and with no null checks.
 */
package app.velvanix;

import app.di.ViewModelFactory;
import app.repository.BillingRepository;

import com.ixbevik.spark.song.SongFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class DeviceFinderInjector {

  public static void setSongHandler(SongFragment fragment, BillingRepository repo) {
    fragment.billingRepository = repo;
  }

  public static void setDeviceFinder(SongFragment fragment, JamUpDeviceFinder finder) {
    fragment.deviceFinder = finder;
  }

  public static void setSongCallback(SongFragment fragment, ViewModelFactory factory) {
    fragment.viewModelFactory = factory;
  }
}
