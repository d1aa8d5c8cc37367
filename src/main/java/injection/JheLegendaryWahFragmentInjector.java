/*
 * Static setters for a wah fragment: a foot-switch repository, an analog port source and a wah
 * pedal stream provider, each written straight into one field of the fragment with no checks or
 * required order.
 */
package injection;

import com.ixbevik.spark.architecture.model.source.AnalogPortSource;
import com.ixbevik.spark.architecture.view.fragment.tone.JheLegendaryWahFragment;

import app.bluetooth.Provider;

import app.repository.FootSwitchRepository;

public abstract class JheLegendaryWahFragmentInjector {

    public static void injectDataSource(JheLegendaryWahFragment fragment, FootSwitchRepository footSwitchRepository) {
        fragment.footSwitchRepository = footSwitchRepository;
    }

    public static void injectRepository(JheLegendaryWahFragment fragment, AnalogPortSource hardwareSparkControlSource) {
        fragment.hardwareSparkControlSource = hardwareSparkControlSource;
    }

    public static void injectProvider(JheLegendaryWahFragment fragment, Provider wahPedalStream) {
        fragment.wahPedalStream = wahPedalStream;
    }

}
