package network

/**
 * A remote settings source that answers by getString; its values are the service's values.
 */
interface BackupStatus : NetworkService {
    fun getString(forKey: String): String

    override fun getValue(forKey: String): String = getString(forKey)
}
