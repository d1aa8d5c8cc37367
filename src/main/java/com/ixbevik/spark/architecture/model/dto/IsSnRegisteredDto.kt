/*
 * Models whether a serial number is registered; private setters leave filling the values to
 * parsing.
 */
package com.ixbevik.spark.architecture.model.dto

class IsSnRegisteredDto {
    var data: Data? = null
        private set
    var status: Int? = null
        private set
    val error = ""

    class Data {
        var isRegistered: Boolean? = null
            private set
    }
}
