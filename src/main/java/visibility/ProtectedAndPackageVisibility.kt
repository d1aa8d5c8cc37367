/*
 * Ranks above private and below other visibilities, and compares to Incomparable as null. It maps
 * to protected internally.
 */
package visibility

import visibilities.Visibilities
import visibilities.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {

    override val internal: Visibility get() = Visibilities.Protected

    override fun compareTo(visibility: Visibility): Int? = when {
        // Uses equality here rather than the identity check in package visibility.
        this == visibility -> 0
        // Checked before isPrivate, so Incomparable always yields null rather than a rank.
        visibility === Visibilities.Incomparable -> null
        Visibilities.isPrivate(visibility) -> 1
        else -> -1
    }

    override fun displayName(): String = "protected/*protected and package*/"
}
