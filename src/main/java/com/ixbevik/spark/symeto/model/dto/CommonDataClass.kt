/*
 * Nested string holders for a date and an id.
 */
package com.ixbevik.spark.symeto.model.dto

import com.google.gson.annotations.SerializedName

class CommonDataClass {
    class Date {
        /**
         * The backslash stops Kotlin string templating, so Gson maps the literal JSON key $date.
         */
        @SerializedName("\$date")
        var date: String = ""
    }

    class Id {
        var id: String = ""
    }
}
