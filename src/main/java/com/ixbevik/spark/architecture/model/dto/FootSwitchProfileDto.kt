/*
 * Holds a foot switch profile as parsed. Each getter turns a null field into a fallback: empty
 * text, order 0, or the default params from ParamsProvider. Because of these getters, callers
 * never read null, even when the parsed data leaves a field out.
 */
package com.ixbevik.spark.architecture.model.dto

import com.ixbevik.spark.architecture.model.data.footswitch.Params
import params.ParamsProvider

class FootSwitchProfileDto {
    var expPedal1Action: String? = null
        get() = field ?: ""
    var expPedal2Action: String? = null
        get() = field ?: ""
    var id: String? = null
        get() = field ?: ""
    var name: String? = null
        get() = field ?: ""
    var order: Int? = 0
        get() = field ?: 0
    var params: Params? = null
        get() = field ?: ParamsProvider.defaultParams()
    var switchAAction: String? = null
        get() = field ?: ""
    var switch1Action: String? = null
        get() = field ?: ""
    var switch2Action: String? = null
        get() = field ?: ""
    var switch3Action: String? = null
        get() = field ?: ""
    var switch4Action: String? = null
        get() = field ?: ""
    var switchBAction: String? = null
        get() = field ?: ""
}
