/*
 * Shrinks and slides each ViewPager2 page according to its distance from the centre, so
 * neighbouring pages peek in beside the current one, and fades one child view by the same
 * distance. The slide distance is a fraction of the pager width, and it is larger when reverse is
 * set.
 */
package app.chords.ui

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.ixbevik.spark.R
import kotlin.math.abs
import kotlin.math.max

internal class PagerPageTransformer(private val reverse: Boolean) : ViewPager2.PageTransformer {

    private val reverseOffset = 0.35f
    private val reverseSpacing = 0.33f
    private val forwardOffset = 0.2f
    private val forwardSpacing = 0.30f
    private val minScale = 0.80f
    private val alphaBase = 0.5f

    override fun transformPage(page: View, position: Float) {

        // The page's grandparent is the ViewPager2 only when the page sits inside the pager's
        // internal RecyclerView; any other page is left untouched.
        val viewPager = page.parent.parent as? ViewPager2 ?: return
        // Spacing plus offset gives 0.68 of the width with reverse and 0.5 without, e.g. 540 px on
        // a 1080 px pager.
        val offset = if (reverse) viewPager.width.times(reverseSpacing) + viewPager.width.times(reverseOffset) else viewPager.width.times(
            forwardSpacing
        ) + viewPager.width.times(forwardOffset)
        // For example, position 0.1 gives scale 0.9, and any position at 0.2 or beyond stays at
        // 0.8.
        val scaleFactor = max(minScale, 1 - abs(position))

        page.translationX = -offset * position
        page.scaleX = scaleFactor
        page.scaleY = scaleFactor

        page.findViewById<View?>(R.id.id)?.apply {

            // This falls linearly as the page moves away from the centre, e.g. 1.0 at position
            // 0.5.
            alpha = alphaBase + (1 - abs(position))
        }
    }
}
