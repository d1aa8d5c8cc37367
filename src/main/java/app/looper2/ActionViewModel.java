package app.looper2;

import androidx.lifecycle.LiveData;

public interface ActionViewModel {
    LiveData getAction();

    /**
     * Loading is separate from reading, and getAction returns the value to observe.
     */
    void loadAction();
}
