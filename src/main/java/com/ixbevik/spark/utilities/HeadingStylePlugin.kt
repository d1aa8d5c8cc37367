/*
 * Configures the given builder by calling D(0), then E with six descending floats, then B(8).
 */
package com.ixbevik.spark.utilities

import R7.a_2
import S7.a_2.a_3

class HeadingStylePlugin internal constructor() : a_2() {
    override fun e(builder: a_3) {
        builder.D(0)
            .E(floatArrayOf(1.5F, 1.3F, 1.2F, 1.0F, 0.9F, 0.8F))
            .B(8)
    }
}
