package tuner;

import androidx.lifecycle.MutableLiveData;

import com.ixbevik.spark.architecture.viewmodel.tuner.TunerData;

/**
 * The tuner screen's model: starts and stops the amp's tuner and gives its readings, whether the
 * string is in tune and whether the tuner is on.
 */
public interface TunerViewModel {
    void startTuner();

    void stopTuner();

    MutableLiveData<TunerData> getTunerData();

    MutableLiveData<Boolean> getActive();

    MutableLiveData<Boolean> getInTune();
}
