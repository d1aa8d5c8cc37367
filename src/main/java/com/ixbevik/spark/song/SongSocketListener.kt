package com.ixbevik.spark.song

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

    /**
     * The song id is sent as the first message once the socket opens.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        Dc.a_2.a.m(TAG).h("send $songId")
        webSocket.send(songId)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        Dc.a_2.a.m(TAG).h("receive $text")
        // Only the exact text "complete" triggers the callback. It then closes with 1000, the
        // normal-closure code. Other messages are only logged.
        if (text == "complete") {
            handler.onComplete()
            webSocket.close(1000, "complete")
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        Dc.a_2.a.m(TAG).h("$webSocket closing due to $reason($code)")
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Dc.a_2.a.m(TAG).h("$webSocket closed due to $reason($code)")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Dc.a_2.a.m(TAG).f(t, "some error occurred on $webSocket!!")
        // The response can be null on failure, so the error text passed to the handler may be
        // null.
        val error = response?.body?.string()
        Dc.a_2.a.m(TAG).d("error response: $error")
        handler.onErrorResponse(error)
    }

    companion object {
        private const val TAG = "[MIR][WS]"
    }
}
