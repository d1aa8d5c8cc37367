// Stand-in: Compose's font builder Font(resId, weight, style) under the short name the text styles call it.
package androidx.compose.ui.text.font

object h_2 {
    @JvmStatic
    fun b(resId: Int, weight: FontWeight?, style: Int, loadingStrategy: Int, mask: Int, marker: Any?): Font =
        Font(resId, weight ?: FontWeight.Normal)
}
