/*
 * Mutable holder of a slot's checksum and two reserved bytes, all zero by default.
 */
package com.ixbevik.spark.ble

class DownloadPresetChecksumObject () {
    var reserved_0: Byte = 0
    var reserved_1: Byte = 0
    var checksum:Int = 0
    var slot:Int = 0
}
