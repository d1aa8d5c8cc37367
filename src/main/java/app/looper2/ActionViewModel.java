package app.looper2;

import androidx.lifecycle.C_2;

public interface ActionViewModel {
    C_2 getAction();

    /**
     * Loading is separate from reading, and getAction returns the value to observe.
     */
    void loadAction();
}
