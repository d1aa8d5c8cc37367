/*
 * Forwards each FxObserver parameter change to JheWahControllerGroup.handleDspParamsUpdated with
 * its fxID, paramId and value, dropping the type argument.
 */
package com.ixbevik.spark.architecture.view.widget.tone

import app.model.FxObserver

/**
 * 把參數更新轉交給 JheWahControllerGroup 的監聽器。
 */
class GroupFxParamListener internal constructor(
    private val group: JheWahControllerGroup
) : FxObserver {
    override fun onParamChanged(type: Int, fxID: String, paramId: Int, value: Float) {
        group.handleDspParamsUpdated(fxID, paramId, value)
    }
}
