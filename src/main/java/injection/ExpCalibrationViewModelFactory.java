/*
 * Dagger factory for the calibration view model. The single factory instance lives in a holder
 * class and is created when getInstance first touches it, while get returns a fresh view model on
 * each call.
 */
package injection;

import dagger.internal.Factory;

import com.ixbevik.spark.architecture.view.fragment.tone.ExpCalibrationViewModelImpl;

public final class ExpCalibrationViewModelFactory implements Factory<ExpCalibrationViewModelImpl> {

  public static ExpCalibrationViewModelFactory getInstance() {
    return Holder.instance;
  }

  public static ExpCalibrationViewModelImpl createViewModel() {
    return new ExpCalibrationViewModelImpl();
  }

  @Override
  public ExpCalibrationViewModelImpl get() {
    return createViewModel();
  }

  private static abstract class Holder {
    static final ExpCalibrationViewModelFactory instance = new ExpCalibrationViewModelFactory();
  }
}
