/*
 * Builds a tag from view id and position, e.g. "android:switcher:5:2".
 */
package com.ixbevik.spark.utilities

import androidx.viewpager.widget.ViewPager

fun ViewPager.getFragmentTag(pagePosition: Int): String {
    return "android:switcher:$id:$pagePosition"
}
