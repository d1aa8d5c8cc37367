/*
 * Creates a JamUpDeviceFinder through ServiceModule.provideJamUpDeviceFinder, which takes a
 * Context and a SignalPathList; get() draws both from their providers on every call and keeps
 * nothing.
 */
package app.di;

import android.content.Context;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import app.model.SignalPathList;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceFinderFactory2 implements Factory<JamUpDeviceFinder> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  /**
   * The SignalPathList from this provider reaches the module as its second argument, named
   * listener in provideDeviceFinder.
   */
  private final Provider<SignalPathList> helperProvider;

  public DeviceFinderFactory2(ServiceModule module, Provider<Context> contextProvider,
      Provider<SignalPathList> helperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public JamUpDeviceFinder get() {
    // The Context is resolved before the SignalPathList, following Java's left-to-right argument
    // order.
    return provideDeviceFinder(module, contextProvider.get(), helperProvider.get());
  }

  public static DeviceFinderFactory2 create(ServiceModule module,
      Provider<Context> contextProvider, Provider<SignalPathList> helperProvider) {
    return new DeviceFinderFactory2(module, contextProvider, helperProvider);
  }

  public static JamUpDeviceFinder provideDeviceFinder(ServiceModule instance, Context context,
      SignalPathList listener) {
    // checkNotNullFromProvides turns a null finder into NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideJamUpDeviceFinder(context, listener));
  }
}
