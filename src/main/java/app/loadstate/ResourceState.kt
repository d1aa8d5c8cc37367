/*
 * Carries a loaded resource of any type with its load status. Construction with CLEARED throws
 * IllegalArgumentException, while SUCCEEDED, FAILED and RUNNING are accepted.
 */
package app.loadstate

import com.bumptech.glide.integration.ktx.Status

data class ResourceState(
    override val status: Status,
    val resource: Any?
) : LoadState() {

    init {
        when (status) {
            Status.SUCCEEDED -> require(true)
            Status.FAILED -> require(true)
            Status.RUNNING -> require(true)
            Status.CLEARED -> require(false)
        }
    }

    override fun toString(): String {
        return "Resource(status=$status, resource=$resource)"
    }
}
