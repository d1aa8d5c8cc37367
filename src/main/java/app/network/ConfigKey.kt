/*
 * Implementers supply a key, and each value lookup creates a new ServiceConfig service, optionally
 * appending a suffix to the key.
 */
package app.network

import com.ixbevik.spark.config.ServiceConfig

internal interface ConfigKey {

    fun key(): String

    fun value(): String = ServiceConfig.createService().getValue(this.key())

    fun value(append: String): String = ServiceConfig.createService().getValue(this.key().plus(append))
}
