/* Stand-in for the Exponea SDK's models (see com.exponea.sdk.Exponea). */
package com.exponea.sdk.models

/**
 * Only four of the SDK configuration's many settings are here.
 */
data class ExponeaConfiguration(
    var projectToken: String = "",
    var authorization: String? = null,
    var baseURL: String = "",
    var requirePushAuthorization: Boolean = false,
)

class CustomerIds {
    val ids = HashMap<String, String?>()

    fun withId(key: String, value: String?): CustomerIds = apply { ids[key] = value }
}

data class PropertiesList(val properties: HashMap<String, Any>)
