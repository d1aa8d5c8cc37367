/*
 * Static setters for a FootSwitchCommandListFragment's collaborators: a device finder, a
 * foot-switch repository, a second fallback foot-switch repository, an analog port source and a
 * view model factory. Each writes one field with no checks.
 */
package injection;

import com.ixbevik.spark.architecture.model.source.AnalogPortSource;
import com.ixbevik.spark.architecture.view.fragment.tone.FootSwitchCommandListFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import app.di.ViewModelFactory;

import app.repository.FootSwitchRepository;

public abstract class FootSwitchCommandInjector {

    public static void injectDeviceFinder(FootSwitchCommandListFragment fragment,JamUpDeviceFinder deviceFinder) {
        fragment.deviceFinder = deviceFinder;
    }

    public static void injectDataSource(FootSwitchCommandListFragment fragment, FootSwitchRepository dataSource) {
        fragment.footSwitchRepository = dataSource;
    }

    /**
     * The same repository type fills a separate fallback field, so this setter and
     * injectDataSource must each receive the instance meant for its role.
     */
    public static void injectSettings(FootSwitchCommandListFragment fragment, FootSwitchRepository settings) {
        fragment.fallbackFootSwitchRepository = settings;
    }

    public static void injectRepository(FootSwitchCommandListFragment fragment, AnalogPortSource repository) {
        fragment.hardwareSparkControlSource = repository;
    }

    public static void injectCommandHandler(FootSwitchCommandListFragment fragment, ViewModelFactory commandHandler) {
        fragment.viewModelFactory = commandHandler;
    }

}
