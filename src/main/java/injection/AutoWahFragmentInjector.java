/*
 * Static setters that assign a foot-switch repository, an analog port source and a wah pedal
 * stream provider straight into an AutoWahFragment's fields. Each method sets exactly one field
 * and does no checks, so the caller decides the order and how nulls are handled.
 */
package injection;

import com.ixbevik.spark.architecture.model.source.AnalogPortSource;
import com.ixbevik.spark.architecture.view.fragment.tone.AutoWahFragment;

import app.bluetooth.Provider;

import app.repository.FootSwitchRepository;

public abstract class AutoWahFragmentInjector {

    public static void injectDataSource(AutoWahFragment fragment,
                                        FootSwitchRepository footSwitchRepository) {
        fragment.footSwitchRepository = footSwitchRepository;
    }

    public static void injectRepository(AutoWahFragment fragment,
                                        AnalogPortSource hardwareSparkControlSource) {
        fragment.hardwareSparkControlSource = hardwareSparkControlSource;
    }

    public static void injectProvider(AutoWahFragment fragment, Provider wahPedalStream) {
        fragment.wahPedalStream = wahPedalStream;
    }
}
