/*
 * Runs a one-shot WebSocket exchange for one song. On open it sends the song ID, then waits for
 * the text "complete", which notifies the callback and closes the socket normally. On failure it
 * passes any HTTP response body to the callback as the error; closing events are only logged.
 */
package com.ixbevik.spark.song

import logging.Logger
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class SongSocketListener(
    private val songId: String,
    private val handler: SocketCallback
) : WebSocketListener() {
    interface SocketCallback {
        fun onErrorResponse(error: String?)

        fun onComplete()
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        Logger.tag(TAG).log("send $songId")
        webSocket.send(songId)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        Logger.tag(TAG).log("receive $text")
        // Any other text is only logged, and the callback is not told.
        if (text == "complete") {
            handler.onComplete()
            webSocket.close(1000, "complete")
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        Logger.tag(TAG).log("$webSocket closing due to $reason($code)")
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Logger.tag(TAG).log("$webSocket closed due to $reason($code)")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Logger.tag(TAG).error(t, "some error occurred on $webSocket!!")
        // OkHttp gives no response for failures without an HTTP reply, so the error handed to the
        // callback can be null.
        val error = response?.body?.string()
        Logger.tag(TAG).warn("error response: $error")
        handler.onErrorResponse(error)
    }

    companion object {
        private const val TAG = "[MIR][WS]"
    }
}
