package com.ixbevik.spark.symeto.viewmodel

/**
 * UI state for Spark AI screen
 */
sealed class ViewState {
    object Idle : ViewState()
    object Loading : ViewState()
    object Success : ViewState()
    /**
     * title and description may be empty, e.g. for UnauthorizedException or a None poll response.
     */
    data class Error(val title: String, val description: String, val message: String) : ViewState()
}
