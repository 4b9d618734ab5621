/*
 * Connects a SocketClient to two MockWebServers: the first answers with 404, and the second
 * upgrades, sends "tick" and waits for "subscribe". The client must fail twice on the first URL,
 * report each failure, move to the second, send its initial message once open, and reset
 * retryCount. The finally block shuts everything down, after which the client must no longer be
 * open.
 */
package app.market2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// OkHttp here initializes conscrypt, which only works inside the Robolectric sandbox
@RunWith(RobolectricTestRunner::class)
class SocketClientTest {

    @Test
    fun retriesTheFirstUrlThenMovesToTheNextAndSendsTheInitialMessage() {
        val refusing = MockWebServer()
        // Three 404s are queued, but only two requests may reach this server before the client
        // moves on.
        repeat(3) { refusing.enqueue(MockResponse().setResponseCode(404)) }
        val subscribed = CountDownLatch(1)
        val accepting = MockWebServer()
        accepting.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send("tick")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (text == "subscribe") subscribed.countDown()
            }

            // The server answers the close frame in kind, so client.close() can complete the
            // handshake.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }
        }))
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val failures = CopyOnWriteArrayList<String?>()
        val received = CountDownLatch(1)
        val client = SocketClient(
            OkHttpClient(), scope,
            listOf(refusing.url("/ws").toString().replace("http", "ws"), accepting.url("/ws").toString().replace("http", "ws")),
            onMessage = { if (it == "tick") received.countDown() },
            onFailure = { failures.add(it) },
            initialMessage = "subscribe",
        )
        try {
            client.connect()
            assertTrue(received.await(20, TimeUnit.SECONDS))
            assertTrue(subscribed.await(5, TimeUnit.SECONDS))
            assertEquals(2, refusing.requestCount)
            assertEquals(2, failures.size)
            // After a successful open, retryCount is back to 0.
            assertEquals(0, client.retryCount)
            assertTrue(client.isOpen())
        } finally {
            client.close()
            scope.cancel()
            refusing.shutdown()
            accepting.shutdown()
        }
        assertTrue(!client.isOpen())
    }
}
