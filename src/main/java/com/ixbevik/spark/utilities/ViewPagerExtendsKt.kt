/*
 * Jumps a pager to its first page by selecting index zero.
 */
package com.ixbevik.spark.utilities

import androidx.viewpager.widget.ViewPager

fun ViewPager.selectFirstPage() {
    setCurrentItem(0)
}
