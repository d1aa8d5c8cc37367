package app.editor2

/**
 * An editor page whose bindings stop while it is hidden and catch up when it is shown again.
 */
interface BindingLifecycle {
    fun onShow()

    fun onHide()
}
