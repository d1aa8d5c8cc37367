/*
 * Names the two toe positions, down and up, and carries no data of its own.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

enum class ToeType {
    TOE_DOWN,
    TOE_UP
}
