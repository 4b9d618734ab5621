/*
 * The scanner's sockets against the stand-in market's streams: the detail chart's kline socket
 * and the live streams with their parsers, status lines and totals.
 */
package app.candles

import app.GraphTest
import app.market2.LogLine
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveStreamsTest : GraphTest() {
    private val scanner = graph().scanner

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
        // the streamed bar is on the chart and its close is the coin's last price
        waitFor(20) { scanner.selectedDetailFlow.value.lastOrNull()?.let { it.timestamp > history.last().timestamp && it.close == scanner.entryPrices["BTCUSDT"] } == true }
        // onCandleClosed merged the bar before it, now final, and recomputed the coin's indicators; the open bar is not merged
        waitFor(5) { scanner.coinStates["BTCUSDT"]!!.indicators != null }
        assertEquals(history.last().timestamp, scanner.coinStates["BTCUSDT"]!!.candles.last().timestamp)
        assertTrue("Live chart connected: BTCUSDT 15m" in logs())
        scanner.updateScanState()
        assertTrue(scanner.scanStateFlow.value.streams.chart)

        // closing stops the socket for good: the server's close reply schedules no reconnect
        val socket = scanner.chartSock!!
        scanner.closeChart()
        Thread.sleep(2_000)
        assertTrue(socket.webSocket == null && socket.retryCount == 0 && socket.job == null && scanner.selectedDetailFlow.value.isEmpty())
    }

    @Test
    fun streamsCountWhalesSplitLiquidationsAndMoveTheFlowMeters() {
        val quote = runBlocking { scanner.api.fetchAllTickers() }.associate { it.symbol to it.quoteVolume }
        scanner.symbols = listOf("BTCUSDT", "ETHUSDT")
        // a threshold that about a third of the stand-in's trades reach
        scanner.whaleThresholds = scanner.symbols.associateWith { quote[it]!! * 2e-6 }
        scanner.startSockets()
        // the on-chain feed only streams after the subscribe frame; transfers of 100+ BTC count and are logged
        waitFor(30) {
            scanner.whaleTrades.values.sumOf { it.size } >= 3 && scanner.liquidations.isNotEmpty() && synchronized(scanner.chainTransfers) { scanner.chainTransfers.isNotEmpty() } &&
                scanner.orderBookSamples.values.any { it.window.isNotEmpty() } && scanner.vpinTrackers.values.any { it.window.isNotEmpty() } && logs().any { it.startsWith("Whale BUY") || it.startsWith("Whale SELL") }
        }
        assertTrue(logs().any { it.startsWith("On-chain transfer: ") && " BTC (tx " in it })
        assertTrue(logs().containsAll(listOf(
            "Order-flow meter live (OFI) on 2 coins", "Whale tracker live: watching every large spot trade on 2 coins",
            "Liquidation tracker live: watching every Binance futures liquidation", "Bitcoin blockchain live: watching wallet transfers of 100+ BTC",
        )))
        for ((symbol, trades) in scanner.whaleTrades) synchronized(trades) { assertTrue(trades.all { it.usd >= scanner.whaleThresholds[symbol]!! }) }

        scanner.updateScanState()
        assertTrue(scanner.scanStateFlow.value.streams.let { it.whale && it.liq && it.chain && !it.chart })
        // from here on only the messages handed in below count
        for (socket in listOf(scanner.bookSock, scanner.whaleSock, scanner.liqSock, scanner.chainSock)) socket!!.close()
        Thread.sleep(500)

        // one-sided flow: buys only fill VPIN buckets at 1; rising bids and thinning asks give a positive OFI
        repeat(5) { scanner.whaleSock!!.onMessage("""{"data":{"s":"TESTUSDT","p":"10","q":"3000","m":false}}""") }
        assertEquals(List(7) { 1.0 }, scanner.vpinTrackers["TESTUSDT"]!!.window.toList())
        for (i in 0..3) scanner.bookSock!!.onMessage("""{"stream":"testusdt@depth5","data":{"bids":[["${10 + i}","${5 + i}"]],"asks":[["20","${9 - i}"]]}}""")
        assertTrue(scanner.orderBookSamples["TESTUSDT"]!!.window.map { (it as TimedValue).value }.let { it.size == 3 && it.all { v -> v > 0 } })

        // a forced SELL closes a long; an on-chain transfer of 110 BTC counts
        scanner.liqSock!!.onMessage("""{"o":{"s":"TESTUSDT","S":"SELL","q":"2","ap":"30000"}}""")
        scanner.chainSock!!.onMessage("""{"op":"utx","x":{"hash":"abcdef0123456789","out":[{"value":6000000000},{"value":5000000000}]}}""")
        scanner.updateScanState()
        val state = scanner.scanStateFlow.value
        val events = scanner.liquidations.values.flatMap { synchronized(it) { it.toList() } }
        assertEquals(events.filter { !it.buy }.sumOf { it.usd }, state.liqLong15m, 1e-6)
        assertEquals(events.filter { it.buy }.sumOf { it.usd }, state.liqShort15m, 1e-6)
        assertTrue(state.liqLong15m >= 60_000.0 && state.onchain30m >= 1 && state.whales15m >= 3)
    }

    @Test
    fun comingToTheForegroundOpensTheStreamsOfCoinsScannedInTheBackground() {
        // the start opened the streams before any scan; the first scan ended before the activity started
        scanner.startSockets()
        scanner.symbols = listOf("BTCUSDT", "ETHUSDT")
        scanner.scanStateFlow.value = scanner.scanStateFlow.value.copy(lastScanAt = scanner.clock())
        scanner.setForeground(true)
        waitFor(20) { scanner.whaleSock?.isOpen() == true && scanner.bookSock?.isOpen() == true }
        assertEquals(scanner.symbols, scanner.lastStreamSymbols)
    }

    @Test
    fun turningLiveStreamsOffClosesTheSocketsForGood() {
        scanner.symbols = listOf("BTCUSDT")
        scanner.startSockets()
        waitFor(20) { listOf(scanner.bookSock, scanner.whaleSock, scanner.liqSock, scanner.chainSock).all { it!!.isOpen() } }
        val sockets = listOf(scanner.bookSock!!, scanner.whaleSock!!, scanner.liqSock!!, scanner.chainSock!!)

        scanner.updateSettings { it.copy(liveStreams = false) }
        Thread.sleep(2_000)
        // the server's close replies schedule no reconnect, and the totals show no live stream
        assertTrue(sockets.all { it.webSocket == null && it.retryCount == 0 && it.job == null })
        scanner.updateScanState()
        assertTrue(scanner.scanStateFlow.value.streams.let { !it.whale && !it.liq && !it.chain })
        // with Live streams off a new scan's coins open nothing
        scanner.startSockets()
        assertTrue(scanner.bookSock == null && scanner.whaleSock == null)
    }
}
