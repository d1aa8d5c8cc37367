package network

/** The app's remote settings: the value of a key, as fetched or else from the bundled defaults. */
interface NetworkService {
    fun getValue(forKey: String): String
}
