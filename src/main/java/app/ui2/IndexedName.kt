/*
 * Pairs a name with a two-part nullable index, exposing both through getters.
 */
package app.ui2

class IndexedName(private val index: Pair<Int?, Int?>, private var name: String) {

    fun getIndex() = this.index

    fun getName(): String = this.name
}
