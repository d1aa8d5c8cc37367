package com.ixbevik.spark.architecture.viewmodel.wifi

/**
 * One-shot commands for the view, sent through actionLiveData; reconnect failures also send
 * Dismiss.
 */
enum class WifiConnectionUIAction {
    /** 顯示 AP List */
    ShowApList,

    /** 顯示密碼輸入 */
    ShowPasswordInput,

    /** 顯示取消按鈕 */
    ShowCancel,

    /** Dismiss 掉自己 */
    Dismiss,
}
