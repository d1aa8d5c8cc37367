package network

/**
 * The app's remote settings: the value of a key, as the config service in use has it.
 */
interface NetworkService {
    fun getValue(forKey: String): String
}
