/*
 * Carries a placeholder drawable with its load status. Construction with SUCCEEDED throws
 * IllegalArgumentException, while RUNNING, FAILED and CLEARED are accepted.
 */
package app.loadstate

import android.graphics.drawable.Drawable
import com.bumptech.glide.integration.ktx.Status

data class PlaceholderState(
    override val status: Status,
    val placeholder: Drawable?,
    ) : LoadState() {

    init {
        when (status) {
            Status.RUNNING -> require(true)
            Status.FAILED -> require(true)
            Status.CLEARED -> require(true)
            Status.SUCCEEDED -> require(false)
        }
    }

    override fun toString(): String {
        return "Placeholder(status=$status, placeholder=$placeholder)"
    }
}
