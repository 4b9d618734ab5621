/*
 * Wraps an OkHttp WebSocket that cycles through a list of URLs and reconnects after failures.
 * connect picks the URL by protocolIndex, SocketListener receives the events, and handleFailure
 * clears the socket and launches a delayed reconnect in the given scope. The closed flag is shared
 * by all three: once close sets it, connect and handleFailure return early, so no further
 * reconnects are made.
 */
package app.market2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listeners.SocketListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import java.util.concurrent.atomic.AtomicBoolean

internal class SocketClient(
    val client: OkHttpClient,
    val scope: CoroutineScope,
    val urls: List<String>,
    val onOpen: (String) -> Unit = {},
    val onMessage: (String) -> Unit,
    val onFailure: (String) -> Unit = {},
    val initialMessage: String? = null
) {
    var webSocket: WebSocket? = null
    var job: Job? = null
    var retryCount = 0
    var protocolIndex = 0
    val closed = AtomicBoolean(false)

    fun connect() {
        // Calling connect after close opens no socket.
        if (closed.get()) return
        // The modulo wraps the index: with two URLs, a protocolIndex of 3 selects urls[1].
        val url = urls[protocolIndex % urls.size]
        val request = Request.Builder().url(url).header("User-Agent", "SMHSignalPro/1.0 (Android)").build()
        val listener = SocketListener(12, this, url)
        webSocket = client.newWebSocket(request, listener)
    }

    fun close() {
        // getAndSet means only the first close cancels the job and closes the socket.
        if (closed.getAndSet(true)) return
        job?.cancel(null)
        webSocket?.close(1000, "bye")
        webSocket = null
    }

    fun isOpen(): Boolean = webSocket != null && !closed.get()

    companion object {
        // Reports the failure and schedules a reconnect with a growing delay; after repeated failures the next URL is used.
        @JvmStatic
        fun handleFailure(socket: SocketClient, message: String?) {
            // The socket is cleared before the closed check, so isOpen reports false even after
            // close.
            socket.webSocket = null
            if (socket.closed.get()) return
            socket.onFailure(message.toString())
            // Delay example: the third failure waits 6,000 ms. From the fifteenth failure on, the
            // delay stays at the 30,000 ms cap.
            socket.retryCount++
            if (socket.retryCount >= 2) socket.protocolIndex++
            val delayTime = minOf(30_000L, socket.retryCount * 2_000L)
            // Cancelling any pending job keeps at most one scheduled reconnect.
            socket.job?.cancel(null)
            socket.job = socket.scope.launch {
                delay(delayTime)
                socket.connect()
            }
        }
    }
}
