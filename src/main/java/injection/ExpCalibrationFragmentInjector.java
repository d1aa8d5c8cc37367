/*
 * Static setters that wire an ExpCalibrationFragment's fields: a device finder, a foot-switch
 * repository, an analog port source and a view model factory. Each method writes one field with no
 * checks or required order, so calling one twice simply replaces the earlier value.
 */
package injection;

import com.ixbevik.spark.architecture.model.source.AnalogPortSource;
import com.ixbevik.spark.architecture.view.fragment.tone.ExpCalibrationFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

import app.di.ViewModelFactory;

import app.repository.FootSwitchRepository;

public abstract class ExpCalibrationFragmentInjector {

    public static void injectDeviceFinder(ExpCalibrationFragment fragment,
                                          JamUpDeviceFinder deviceFinder) {
        fragment.deviceFinder = deviceFinder;
    }

    public static void injectDataSource(ExpCalibrationFragment fragment,
                                        FootSwitchRepository footSwitchRepository) {
        fragment.footSwitchRepository = footSwitchRepository;
    }

    /**
     * Despite the name, this sets the analog port source, not the foot-switch repository.
     */
    public static void injectRepository(ExpCalibrationFragment fragment,
                                        AnalogPortSource hardwareSparkControlSource) {
        fragment.hardwareSparkControlSource = hardwareSparkControlSource;
    }

    public static void injectCommandHandler(ExpCalibrationFragment fragment,
                                            ViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

}
