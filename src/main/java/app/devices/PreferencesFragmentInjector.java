package app.devices;

import com.ixbevik.spark.architecture.model.storage.UserProfileStore;
import com.ixbevik.spark.architecture.view.fragment.menu.PreferencesFragment;

public abstract class PreferencesFragmentInjector {
    /**
     * The UserProfileStore is stored in the fragment's preferenceStorage field, replacing any
     * earlier value.
     */
    public static void inject(PreferencesFragment object, UserProfileStore preferenceStore) {
        object.preferenceStorage = preferenceStore;
    }
}
