/*
 * Package visibility ranks above private and below every other visibility, Incomparable included.
 * It maps to protected internally.
 */
package visibility

import visibilities.Visibilities
import visibilities.Visibility

object PackageVisibility : Visibility("package", false) {

    override val internal: Visibility get() = Visibilities.Protected

    override fun compareTo(visibility: Visibility): Int? = when {
        this === visibility -> 0
        Visibilities.isPrivate(visibility) -> 1
        else -> -1
    }

    override fun displayName(): String = "public/*package*/"
}
