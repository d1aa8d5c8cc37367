/*
 * Receives FxModel changes; only onParamChanged must be implemented, and the other methods do
 * nothing by default.
 */
package app.model

interface FxObserver {
    fun onActiveChanged(instanceId: Int, fxID: String, isActive: Boolean) {}
    fun onEnabledChanged(fxID: String, isEnabled: Boolean) {}
    fun onParamChanged(instanceId: Int, fxID: String, paramIndex: Int, value: Float)
    fun onLevelChanged(level: Float) {}
}
