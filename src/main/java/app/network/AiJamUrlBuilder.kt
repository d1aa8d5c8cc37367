/*
 * Builds HTTPS URLs under the "/ai-jam" path on the host from AppConfig, reading the host again on
 * every call.
 */
package app.network

import com.ixbevik.spark.utilities.AppConfig
import java.net.URL

internal object AiJamUrlBuilder {

    private fun baseUrl(): URL = URL(baseUrlString())

    private fun baseUrlString(): String = "https://" + AppConfig.getSparkHost() + "/ai-jam"

    fun buildUrl(cmd: String): URL =
            URL(this.baseUrl().toString() + "/" + cmd)

    override fun toString(): String {
        return super.toString() + " " + baseUrlString()
    }
}
