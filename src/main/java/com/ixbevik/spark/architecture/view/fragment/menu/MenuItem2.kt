/*
 * Defines the fixed set of menu row models. Each row carries an image resource id and a title and
 * can be diffed as a DiffItem<MenuItem2>.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import app.multitype.DiffItem

sealed class MenuItem2(open val imgResId: Int, open val title: String): DiffItem<MenuItem2> {

    data class ProfileMenuItem(
        override val imgResId: Int,
        override val title: String,
        val img: String,
        val isLogin: Boolean
    ): MenuItem2(imgResId, title) {
        /**
         * Replaces the data-class default with a shorter label and only these four fields.
         */
        override fun toString(): String =
            "Profile(imgResId=$imgResId, title=$title, img=$img, isLogin=$isLogin)"
    }

    data class GeneralMenuItem(
        override val imgResId: Int,
        override val title: String,
        val showRedDot: Boolean = false
    ): MenuItem2(imgResId, title) {
        override fun toString(): String =
            "GeneralMenu(imgResId=$imgResId, title=$title, showRedDot=$showRedDot)"
    }
}
