/*
 * Four ordered complexity levels, each carrying its integer value from 1 to 4.
 */
package com.ixbevik.spark.architecture.model.data.song

enum class ComplexityLevel(val value: Int) {
    Level1(1),
    Level2(2),
    Level3(3),
    Level4(4)
}
