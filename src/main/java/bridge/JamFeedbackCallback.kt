package bridge

/**
 * What the jam feedback web page calls through its injected JavaScript object: the loading
 * dialog while it submits, and the submitted feedback's id.
 */
interface JamFeedbackCallback {
    fun showLoadingDialog()

    fun dismissLoadingDialog()

    fun onSubmitSuccess(uuid: String)
}
