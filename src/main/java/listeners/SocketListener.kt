/*
 * The OkHttp WebSocketListener that SocketClient opens each socket with (kind 12). An open socket
 * resets the failure count, sends the client's initial message and reports onOpen; text frames go
 * to onMessage; a failure or a close hands the client to SocketClient.handleFailure, which
 * reconnects unless the client was closed.
 */
package listeners

import app.market2.SocketClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

internal class SocketListener(
    @JvmField val kind: Int,
    private val socket: SocketClient,
    private val url: String,
) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        socket.retryCount = 0
        socket.initialMessage?.let { webSocket.send(it) }
        socket.onOpen(url)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        socket.onMessage(text)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        SocketClient.handleFailure(socket, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        SocketClient.handleFailure(socket, t.message)
    }
}
