package app.loadstate

import com.bumptech.glide.integration.ktx.Status

/**
 * Representation of different load state of displayed image.
 *
 * [PlaceholderState.status] has 3 states: [Status.CLEARED], [Status.RUNNING] or [Status.FAILED]
 * [ResourceState.status] has 3 states: [Status.RUNNING], [Status.SUCCEEDED] or [Status.FAILED]
 */
sealed class LoadState {

    /**
     * Each subclass rejects, when it is built, the one Status value it cannot hold.
     */
    abstract val status: Status
}
