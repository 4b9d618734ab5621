/*
 * The scanner's sockets against the stand-in market's streams: the detail chart's kline socket
 * (job 15).
 */
package app.candles

import android.content.Context
import app.market2.LogLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.MarketServer
import viewmodel.AppViewModelHolder

@RunWith(RobolectricTestRunner::class)
class LiveStreamsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val scanner = AppViewModelHolder(context, scope).scanner

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            MarketServer.start()
        }
    }

    @After
    fun stop() = scope.cancel()

    private fun waitFor(seconds: Int, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            Thread.sleep(100)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun logs() = (scanner.log.state as StateFlow<List<LogLine>>).value.map { it.text }

    @Test
    fun chartSocketMergesBarsAndANewBarClosesTheLastOne() {
        // the coin's history without its current bar, so the first streamed bar is a new one
        val history = runBlocking { scanner.api.fetchKlines("BTCUSDT", "15m", 300) }.dropLast(1)
        runBlocking { scanner.stateMutex.withLock { scanner.coinStates["BTCUSDT"] = CoinBuilder("BTCUSDT").also { it.candles = history } } }
        scanner.selectChart("BTCUSDT")
        // onCandleClosed merged the new bar and recomputed the coin's indicators
        waitFor(20) { scanner.coinStates["BTCUSDT"]!!.let { it.candles.size == 300 && it.indicators != null } }
        val bar = scanner.coinStates["BTCUSDT"]!!.candles.last()
        assertTrue(bar.timestamp > history.last().timestamp)
        // the streamed bar is on the chart and its close is the coin's last price
        waitFor(5) { scanner.selectedDetailFlow.value.lastOrNull()?.let { it.timestamp == bar.timestamp && it.close == scanner.entryPrices["BTCUSDT"] } == true }
        assertTrue("Live chart connected: BTCUSDT 15m" in logs())
        scanner.updateScanState()
        assertTrue(scanner.scanStateFlow.value.streams.chart)

        // closing stops the socket for good: the server's close reply schedules no reconnect
        val socket = scanner.chartSock!!
        scanner.closeChart()
        Thread.sleep(2_000)
        assertTrue(socket.webSocket == null && socket.retryCount == 0 && socket.job == null && scanner.selectedDetailFlow.value.isEmpty())
    }
}
