package app.devices;

import com.ixbevik.spark.architecture.model.storage.PreferenceStore;
import com.ixbevik.spark.architecture.view.fragment.menu.PreferencesFragment;

public abstract class PreferencesFragmentInjector {
    /**
     * The PreferenceStore is stored in the fragment's preferenceStorage field, replacing any
     * earlier value.
     */
    public static void inject(PreferencesFragment object, PreferenceStore preferenceStore) {
        object.preferenceStorage = preferenceStore;
    }
}
