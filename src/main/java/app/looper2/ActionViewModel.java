package app.looper2;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.State;

import java.util.List;

public interface ActionViewModel {
    LiveData<State<List<Object>>> getActionState();

    /**
     * Loading is separate from reading, and getActionState returns the value to observe.
     */
    void refresh();
}
