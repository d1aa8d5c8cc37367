/*
 * JSON key names used when reading and writing an effect's fields.
 */
package com.ixbevik.spark.preset

enum class PGFxKey(val key: String) {

    Type("type"),

    ParamIndex("index"),

    ParamValue("value"),

    DSPID("dspId"),

    Parameters("params"),

    Active("active"),
}
