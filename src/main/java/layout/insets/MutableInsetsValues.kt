/*
 * Holds an Insets value in Compose snapshot state so code reading the side getters observes later
 * replacements; the getters ignore density and layout direction and return the stored sides as is.
 */
package layout.insets

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * [WindowInsets] whose values are held in snapshot state and can be replaced.
 */
internal class MutableInsetsValues(
    initialInsets: Insets,
    private val name: String,
) : WindowInsets {

    private val insetsState = mutableStateOf(initialInsets)

    var insets: Insets
        get() = insetsState.value
        set(value) {
            // Writing through the snapshot state lets observers of the getters see the new value.
            insetsState.value = value
        }

    override fun getBottom(density: Density): Int = insets.bottom
    override fun getTop(density: Density): Int = insets.top
    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int = insets.right
    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int = insets.left

    override fun equals(other: Any?): Boolean =
        this === other ||
            other is MutableInsetsValues &&
            insets == other.insets

    /**
     * The hash uses only the name, so it stays fixed when insets change.
     */
    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String =
        "$name(left=${insets.left}, top=${insets.top}, " +
            "right=${insets.right}, bottom=${insets.bottom})"
}
