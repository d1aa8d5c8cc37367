package network

<<<<<<< HEAD
/** The app's remote settings: the value of a key, as fetched or else from the bundled defaults. */
=======
/**
 * The app's remote settings: the value of a key, as the config service in use has it.
 */
>>>>>>> main
interface NetworkService {
    fun getValue(forKey: String): String
}
