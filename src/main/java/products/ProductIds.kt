package products

/**
 * Play product ids the screens check ownership of. The first commit ships no product list, so the
 * pack's id is its own name here.
 */
object ProductIds {
    private const val JHE_PACK = "jhe_pack"

    fun jhePackId(): String = JHE_PACK
}
