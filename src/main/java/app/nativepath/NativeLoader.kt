package app.nativepath

/**
 * Subclasses get the library loaded before their first instance exists.
 */
abstract class NativeLoader {
    // Loads the native path library as soon as this class is initialized.
    private companion object {
        init {
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
