/*
 * Static setters that place an AnalogPortSource and a ViewModelFactory into fields of a
 * SparkControlDetailBaseFragment. Each only assigns the passed value, so the two can be called in
 * either order.
 */
package app.jam;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.model.source.AnalogPortSource;
import com.ixbevik.spark.architecture.view.fragment.menu.SparkControlDetailBaseFragment;

public abstract class ControlDetailFieldSetter {

  public static void setHardwareSparkControlSource(SparkControlDetailBaseFragment instance,
      AnalogPortSource hardwareSparkControlSource) {
    instance.hardwareSparkControlSource = hardwareSparkControlSource;
  }

  public static void setViewModelFactory(SparkControlDetailBaseFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
