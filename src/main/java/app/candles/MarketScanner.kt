/*
 * The engine. It holds what the screens observe (settings, the scan state, the signal list, the
 * latest prices, the open chart) and runs the market scan: the top coins by 24h quote volume,
 * their candles through CandleFetchAllJob/CandleFetchJob, the per-coin detail (order book, higher
 * timeframe, futures statistics), then the analysis of every coin into CoinViews and ScanState.
 * A finished scan opens a signal for each new call; PaperTradeMonitor settles them at the target,
 * the stop or the expiry. start() runs ScanLaunchLambda: the CPI and Fear & Greed loads, the
 * sockets, the first scan and the six loops. Settings and signals are saved in the preferences.
 */
package app.candles

import app.market.MarketDataSource
import app.market2.CpiCache
import app.market2.FundingRate
import app.feed.ui.StreamEventHandler
import app.market2.LogLevel
import app.market2.MarketApi
import app.market2.MarketData
import app.market2.PaperTrader
import app.market2.Settings
import app.market2.SocketClient
import app.market2.Ticker
import app.market2.TradeRecord
import app.market2.riskSize
import app.quant.Candle
import app.quant.Deriv
import app.quant.FlowEdge
import app.quant.IndicatorResult
import app.quant.LiquidationFlow
import app.quant.OrderBookSnapshot
import app.quant.Plan
import app.quant.ScanMode
import app.quant.SignalEngine
import app.quant.TradeFlow
import app.routing.MessageBuffer
import app.trading.TradingSignals
import app.trading2.UiStateUpdater
import app.quant.EdgeStats
import app.util.CommonUtils
import app.wrapper.TaggedWrapper
import java.time.LocalDate
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class MarketScanner(
    /** The market-data role of MarketDataSource (built around MarketApi). */
    @JvmField val api: MarketDataSource,
    /** The preferences role of MarketDataSource. */
    @JvmField val prefs: MarketDataSource,
    /** Saves the signal history and the CPI reply (a TaggedWrapper around [prefs]). */
    @JvmField val store: TaggedWrapper,
    @JvmField val log: MessageBuffer,
    @JvmField val paperTrader: PaperTrader?,
    @JvmField val scope: CoroutineScope,
    @JvmField val clock: () -> Long = CurrentTimeMillisRef,
) {
    @JvmField
    val settingsFlow = MutableStateFlow(Settings.fromJson(prefs.getString(SETTINGS_KEY)))

    @JvmField
    val scanStateFlow = MutableStateFlow(
        ScanState(emptyList(), emptyList(), false, false, 0L, 0L, null, Macro(), StreamFlags(false, false, false, false), 0, 0.0, 0.0, 0)
    )

    /** Every signal given, newest first. */
    @JvmField
    val signalsFlow = MutableStateFlow(TradeRecord.listFromJson(prefs.getString(HISTORY_KEY)))

    /** The latest price per symbol, and its snapshot as a flow. */
    @JvmField
    val entryPrices = ConcurrentHashMap<String, Double>()

    @JvmField
    val entryPricesFlow = MutableStateFlow<Map<String, Double>>(emptyMap())

    /** The coin whose detail chart is open, and its live candles. */
    @JvmField
    val selectedSymbolFlow = MutableStateFlow<String?>(null)

    @JvmField
    val selectedDetailFlow = MutableStateFlow<List<Candle>>(emptyList())

    /** Guards [coinStates]. */
    @JvmField
    val stateMutex = Mutex()

    /** Serialises runScan. */
    private val scanMutex = Mutex()

    internal val coinStates = HashMap<String, CoinBuilder>()

    /** Bumped by every market scan; a fetch started by an older scan is dropped. */
    @Volatile
    @JvmField
    var scanGeneration = 0

    /** The coins of the last scan, by 24h quote volume. */
    @Volatile
    var symbols: List<String> = emptyList()

    @Volatile
    var tickers: Map<String, Ticker> = emptyMap()

    @Volatile
    var funding: Map<String, FundingRate> = emptyMap()

    /** The coins the live sockets were opened for. */
    @Volatile
    var lastStreamSymbols: List<String> = emptyList()

    /** Live flows filled by the stream handlers: large trades, liquidations, VPIN and OFI. */
    @JvmField
    val whaleTrades = ConcurrentHashMap<String, ArrayDeque<TradeEvent>>()

    @JvmField
    val liquidations = ConcurrentHashMap<String, ArrayDeque<TradeEvent>>()

    @JvmField
    val chainTransfers = ArrayDeque<Long>()

    @JvmField
    val vpinTrackers = ConcurrentHashMap<String, ImbalanceTracker>()

    @JvmField
    val orderBookSamples = ConcurrentHashMap<String, RollingFlow>()

    /** Called for each new signal: the notification, and the sound while the app is open. */
    var onSignal: ((TradeRecord) -> Unit)? = null
    var onSound: ((TradeRecord) -> Unit)? = null

    @Volatile
    private var foreground = false
    private var scanJob: Job? = null

    /** Starts the engine: ScanLaunchLambda's loads, sockets, first scan and loops. */
    fun start() {
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = ScanLaunchLambda(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Starts a market scan unless one is running. */
    fun requestScan(force: Boolean) {
        synchronized(this) {
            if (scanJob?.isActive == true) return
            scanStateFlow.update { it.copy(scanning = true) }
            scanJob = scope.launch { TraderRefresh(this@MarketScanner, force)() }
        }
    }

    suspend fun scanMarket(force: Boolean) {
        val settings = settingsFlow.value
        val tf = Timeframe.TIMEFRAMES[settings.timeframe] as Timeframe
        val generation = ++scanGeneration
        scanStateFlow.update { it.copy(scanning = true, error = null) }
        try {
            val universe = api.fetchAllTickers()
                .filter { it.symbol.endsWith("USDT") }
                .sortedWith(ScanOrderComparator(3) as Comparator<Ticker>)
                .take(settings.topN)
            tickers = universe.associateBy { it.symbol }
            val list = universe.map { it.symbol }
            val changed = list != symbols
            symbols = list
            funding = try {
                api.fetchFundingRates()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.append(LogLevel.ERR, "Funding rates failed: ${e.message}")
                funding
            }
            stateMutex.withLock { coinStates.keys.retainAll(list.toSet()) }
            if (changed && settings.liveStreams && shouldAlert()) startSockets()
            coroutineScope {
                CandleFetchAllJob(list, Semaphore(6), this@MarketScanner, tf.key, generation, tf, AtomicInteger(), AtomicLong(), force).run(this)
                if (generation != scanGeneration) return@coroutineScope
                QuoteFetcher(ArrayList(list), Semaphore(6), this@MarketScanner)(this)
            }
            if (generation != scanGeneration) return
            runScanLocked(fullCoins = true)
            val now = clock()
            scanStateFlow.update { it.copy(scanning = false, loadedOnce = true, lastScanAt = now, nextScanAt = now + tf.scanMs) }
            log.append(LogLevel.SCAN, "Scanned ${list.size} coins on ${tf.key}")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log.append(LogLevel.ERR, "Scan failed: ${e.message ?: e}")
            val now = clock()
            scanStateFlow.update { it.copy(scanning = false, error = e.message ?: e.toString(), nextScanAt = now + tf.scanMs) }
        }
    }

    /** The detail a coin's report needs beyond its candles: book, higher timeframe, futures data. */
    suspend fun loadSymbolData(symbol: String) {
        val tf = Timeframe.TIMEFRAMES[settingsFlow.value.timeframe] as Timeframe
        try {
            val (bids, asks) = api.fetchOrderBook(symbol)
            val book = bookSnapshot(bids, asks)
            val htfCandles = api.fetchKlines(symbol, tf.htf, 300)
            val htf = if (htfCandles.size < 50) null else SignalEngine.technicalScore(
                CommonUtils.computeMomentumStats(htfCandles), SignalEngine.detectPatterns(htfCandles).score
            )
            val deriv = if (funding.containsKey(symbol)) {
                val oi = api.fetchOpenInterest(symbol, tf.period)
                Deriv(oi?.first, oi?.second, api.fetchLongShortRatio(symbol, tf.period), api.fetchTakerRatio(symbol, tf.period))
            } else {
                null
            }
            stateMutex.withLock {
                val state = coinStates.getOrPut(symbol) { CoinBuilder(symbol) }
                state.book = book
                state.htf = htf
                state.deriv = deriv
                state.timestamp = clock()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log.append(LogLevel.ERR, "$symbol detail failed: ${e.message}")
        }
    }

    /** Depth within ±1% of the mid price, the spread and the bid share of that depth in [-1, 1]. */
    private fun bookSnapshot(bids: List<Pair<Double, Double>>, asks: List<Pair<Double, Double>>): OrderBookSnapshot? {
        val bestBid = bids.firstOrNull()?.first ?: return null
        val bestAsk = asks.firstOrNull()?.first ?: return null
        val mid = (bestBid + bestAsk) / 2
        val bidDepth = bids.filter { it.first >= mid * 0.99 }.sumOf { it.first * it.second }
        val askDepth = asks.filter { it.first <= mid * 1.01 }.sumOf { it.first * it.second }
        val depth = bidDepth + askDepth
        return OrderBookSnapshot(bidDepth, askDepth, (bestAsk - bestBid) / mid * 10_000, if (depth > 0) (bidDepth - askDepth) / depth else 0.0)
    }

    /** Re-runs every coin's backtest and edge checks with the current plan. */
    suspend fun recomputeEdges() {
        val plan = settingsFlow.value.plan
        val tf = Timeframe.TIMEFRAMES[settingsFlow.value.timeframe] as Timeframe
        val builders = stateMutex.withLock { coinStates.values.filter { it.candles.size >= 300 }.map { it.symbol to it.candles } }
        for ((symbol, candles) in builders) {
            val backtest = TradingSignals.computeMarketPlan(candles, tf.horizon, plan)
            val edge = EdgeStats.runEdgeChecks(candles, backtest, tf.horizon, plan)
            stateMutex.withLock {
                coinStates[symbol]?.let { it.backtest = backtest; it.edge = edge }
            }
        }
    }

    suspend fun runScanLocked(fullCoins: Boolean) = scanMutex.withLock { runScan(fullCoins, fullCoins) }

    /**
     * Analyses every loaded coin into a CoinView and publishes the scan state, coins with a signal
     * first. [fullCoins] marks the pass at the end of a scan (or after the backtests were re-run),
     * as opposed to a partial or live re-evaluation; with [newSignals] a coin whose call has no
     * OPEN signal yet opens one.
     */
    suspend fun runScan(fullCoins: Boolean, newSignals: Boolean) {
        val settings = settingsFlow.value
        val tf = Timeframe.TIMEFRAMES[settings.timeframe] as Timeframe
        val macro = scanStateFlow.value.macro
        val builders = stateMutex.withLock {
            coinStates.values.filter { it.indicators != null && it.candles.isNotEmpty() }.map { b ->
                CoinBuilder(b.symbol).also {
                    it.ready = b.ready; it.candles = b.candles; it.indicators = b.indicators; it.backtest = b.backtest
                    it.book = b.book; it.htf = b.htf; it.edge = b.edge; it.deriv = b.deriv; it.timestamp = b.timestamp
                }
            }
        }
        val btc = builders.firstOrNull { it.symbol == "BTCUSDT" }?.indicators
        val now = clock()
        val coins = ArrayList<CoinView>()
        for (b in builders) coins.add(coinView(b, settings, btc, macro, now))
        @Suppress("UNCHECKED_CAST")
        coins.sortWith(ChainedComparator(ScanOrderComparator(1), 1) as Comparator<CoinView>)
        val signalled = coins.filter { it.decision.direction != null }.map { it.symbol }
        scanStateFlow.update { it.copy(coins = coins, signals = signalled) }
        if (newSignals) openSignals(coins, settings, tf, now)
    }

    private fun coinView(b: CoinBuilder, settings: Settings, btc: IndicatorResult?, macro: Macro, now: Long): CoinView {
        val ind = b.indicators!!
        val tick = tickers[b.symbol]
        val fund = funding[b.symbol]
        val pattern = SignalEngine.detectPatterns(b.candles)
        val whale = tradeFlow(whaleTrades[b.symbol], now)
        val liq = liquidationFlow(liquidations[b.symbol], now)
        val flow = flowEdge(b.symbol)
        val factors = SignalEngine.factors(ind, pattern, b.deriv, fund?.rate, whale, liq, b.book, btc, macro.cpiScore, macro.fgScore)
        val regime = SignalEngine.regime(ind)
        val weights = SignalEngine.weights(regime, fund != null)
        val score = SignalEngine.score(factors, weights)
        val flags = SignalEngine.riskFlags(b.ready, tick?.quoteVolume, tick?.changePct)
        val decision = SignalEngine.decide(score, factors, b.backtest, b.htf, flags, settings.minAccuracy, b.edge, flow, settings.mode)
        return CoinView(
            b.symbol, b.candles, ind, tick, regime, weights, factors, score, SignalEngine.upProbability(score), decision,
            pattern, b.backtest, b.book, b.htf, b.deriv, fund, whale, liq, b.edge, flow, ind.rollingVol, flags,
            b.book == null,
        )
    }

    private fun tradeFlow(trades: ArrayDeque<TradeEvent>?, now: Long): TradeFlow {
        val recent = synchronized(trades ?: return TradeFlow(0.0, 0.0, 0)) { trades.filter { it.time >= now - FLOW_WINDOW_MS } }
        return TradeFlow(recent.filter { it.buy }.sumOf { it.usd }, recent.filter { !it.buy }.sumOf { it.usd }, recent.size)
    }

    /** A forced sale (buy = false) liquidated a long. */
    private fun liquidationFlow(events: ArrayDeque<TradeEvent>?, now: Long): LiquidationFlow {
        val recent = synchronized(events ?: return LiquidationFlow(0.0, 0.0, 0)) { events.filter { it.time >= now - FLOW_WINDOW_MS } }
        return LiquidationFlow(recent.filter { !it.buy }.sumOf { it.usd }, recent.filter { it.buy }.sumOf { it.usd }, recent.size)
    }

    /** OFI = Σ flow / Σ |flow| over the 2-minute window; VPIN = mean imbalance of the filled buckets. */
    private fun flowEdge(symbol: String): FlowEdge? {
        val samples = orderBookSamples[symbol]
        val vpin = vpinTrackers[symbol]
        if (samples == null && vpin == null) return null
        val ofi = samples?.let { s ->
            val values = synchronized(s) { s.window.map { (it as TimedValue).value } }
            val total = values.sumOf { abs(it) }
            if (total > 0) values.sum() / total else null
        }
        val buckets = vpin?.let { v -> synchronized(v) { v.window.map { it as Double } } }
        return FlowEdge(ofi, buckets?.takeIf { it.isNotEmpty() }?.average())
    }

    /** Opens a signal for each coin with a call and no OPEN signal on it, saves, notifies, paper-trades. */
    private fun openSignals(coins: List<CoinView>, settings: Settings, tf: Timeframe, now: Long) {
        val open = signalsFlow.value.filter { it.status == "OPEN" }.map { it.symbol }.toSet()
        val plan: Plan = settings.plan
        val added = coins.filter { it.decision.direction != null && it.symbol !in open }.mapNotNull { coin ->
            val entry = coin.candles.last().close
            val atr = coin.indicators.atr
            if (!(atr > 0)) return@mapNotNull null
            val side = if (coin.decision.direction == "UP") 1 else -1
            TradeRecord(
                now, coin.symbol, coin.decision.direction!!, (coin.decision.backtest?.winRate ?: 0.0).roundToInt(),
                coin.decision.conviction, entry, entry + side * plan.targetAtr * atr, entry - side * plan.stopAtr * atr,
                now + tf.horizon * tf.candleMs, tf.key, plan.id, "OPEN",
                reason = "${coin.decision.alignedFactors} of ${coin.decision.totalFactors} factors aligned",
            )
        }
        if (added.isEmpty()) return
        signalsFlow.update { added + it }
        store.saveHistory(signalsFlow.value)
        for (s in added) {
            log.append(LogLevel.SIG, "Signal: ${s.symbol} ${if (s.direction == "UP") "BULLISH" else "BEARISH"} at ${s.entry}, backtest ${s.accuracy}%")
            if (settings.alerts) onSignal?.invoke(s)
            if (foreground && settings.sound) onSound?.invoke(s)
            val trader = paperTrader
            if (settings.autoPaper && trader != null) {
                val account = trader.account.value
                val equity = app.market2.computeStats(account, HashMap(entryPrices)).equity
                val side = if (s.direction == "UP") 1 else -1
                trader.open(s.symbol, side, riskSize(equity, account.cash, settings.riskPct, s.entry, s.stopLoss), s.entry, s.stopLoss, s.takeProfit, "signal")
            }
        }
    }

    /** Loads the CPI series (cached for 6 hours under "cpi") and publishes it with its score. */
    suspend fun fetchCpi() {
        try {
            val now = clock()
            val cached = prefs.getString(CPI_KEY)?.let { runCatching { JSONObject(it) }.getOrNull() }
                ?.let { CpiCache(it.getString("json"), it.getLong("at")) }
            val json = if (cached != null && now - cached.at < CPI_CACHE_MS) {
                cached.json
            } else {
                (api.fetchCpi(LocalDate.now()) as String).also { store.saveCpi(it, now) }
            }
            val cpi = MarketData.parseCpi(json) ?: return
            scanStateFlow.update { it.copy(macro = it.macro.copy(cpi = cpi, cpiScore = SignalEngine.cpiScore(cpi.yoy, cpi.prevYoy))) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log.append(LogLevel.ERR, "CPI failed: ${e.message}")
        }
    }

    suspend fun fetchFearGreed() {
        try {
            val fg = api.fetchFearGreed()
            scanStateFlow.update { it.copy(macro = it.macro.copy(fg = fg, fgScore = SignalEngine.fearGreedScore(fg.value))) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log.append(LogLevel.ERR, "Fear & Greed failed: ${e.message}")
        }
    }

    /** Every 2 s: the live-flow totals (whales and liquidations in 15 min, transfers in 30 min) and the prices. */
    fun updateScanState() {
        val now = clock()
        var whales = 0
        for (q in whaleTrades.values) synchronized(q) { while (q.isNotEmpty() && q.first().time < now - FLOW_WINDOW_MS) q.removeFirst(); whales += q.size }
        var long = 0.0
        var short = 0.0
        for (q in liquidations.values) synchronized(q) {
            while (q.isNotEmpty() && q.first().time < now - FLOW_WINDOW_MS) q.removeFirst()
            for (e in q) if (e.buy) short += e.usd else long += e.usd
        }
        val transfers = synchronized(chainTransfers) {
            while (chainTransfers.isNotEmpty() && chainTransfers.first() < now - 2 * FLOW_WINDOW_MS) chainTransfers.removeFirst()
            chainTransfers.size
        }
        val streams = StreamFlags(whaleSock?.isOpen() == true, liqSock?.isOpen() == true, chainSock?.isOpen() == true, chartSock?.isOpen() == true)
        scanStateFlow.update { it.copy(whales15m = whales, liqLong15m = long, liqShort15m = short, onchain30m = transfers, streams = streams) }
        entryPricesFlow.value = HashMap(entryPrices)
    }

    /** The loops keep working in the background only when alerts are on. */
    fun shouldAlert(): Boolean = foreground || settingsFlow.value.alerts

    fun setForeground(fg: Boolean) {
        val was = foreground
        foreground = fg
        // A scan that ended before the app came to the foreground opened no order-book or whale socket
        if (fg && !was && lastStreamSymbols != symbols) startSockets()
        if (fg && !was) scope.launch { rescanIfStale(false) }
    }

    /** Rescans when the last scan is older than the timeframe's scan interval, or when asked. */
    suspend fun rescanIfStale(flag: Boolean) {
        val tf = Timeframe.TIMEFRAMES[settingsFlow.value.timeframe] as Timeframe
        if (flag || clock() - scanStateFlow.value.lastScanAt > tf.scanMs) requestScan(false)
    }

    /** The live sockets: order book, whale trades, liquidations, on-chain transfers, and the open chart's klines. */
    internal var bookSock: SocketClient? = null
    internal var whaleSock: SocketClient? = null
    internal var liqSock: SocketClient? = null
    internal var chainSock: SocketClient? = null
    internal var chartSock: SocketClient? = null

    /** The USD size from which a spot trade counts as a whale, by symbol; 100 000 where none is set. */
    @Volatile
    var whaleThresholds: Map<String, Double> = emptyMap()

    private val spotStreams = listOf("wss://stream.binance.com:9443", "wss://data-stream.binance.vision")

    /** A socket on MarketApi's client (so the market-host setting reaches it too), connecting at once. */
    private fun socket(urls: List<String>, onOpen: (String) -> Unit, onMessage: (String) -> Unit, onFailure: (String) -> Unit = {}, initialMessage: String? = null) =
        SocketClient((api.target as MarketApi).client, scope, urls, onOpen, onMessage, onFailure, initialMessage).also { it.connect() }

    /** The combined stream of [suffix] for every coin followed, or null before the first scan. */
    private fun combined(suffix: String) = lastStreamSymbols.takeIf { it.isNotEmpty() }
        ?.joinToString("/", "/stream?streams=") { it.lowercase(Locale.ROOT) + suffix }?.let { q -> spotStreams.map { it + q } }

    /** One of StreamEventHandler's stream parsers, bound to this scanner. */
    private fun parser(name: String, kind: Int): (String) -> Unit =
        StreamEventHandler(1, this, MarketScanner::class.java, name, "$name(Ljava/lang/String;)V", 0, kind).let { h -> { h(it) } }

    /** With Live streams on, opens the streams; the order-book and whale sockets follow the coins of the last scan. */
    @Synchronized
    fun startSockets() {
        if (!settingsFlow.value.liveStreams) return
        lastStreamSymbols = symbols
        bookSock?.close()
        whaleSock?.close()
        bookSock = combined("@depth5")?.let { socket(it, StreamStatusLogger(this, 0), parser("onDepthMessage", 6), StreamStatusLogger(this, 1)) }
        whaleSock = combined("@aggTrade")?.let { socket(it, StreamStatusLogger(this, 4), parser("onAggTradeMessage", 5), StreamStatusLogger(this, 5)) }
        if (liqSock == null) liqSock = socket(listOf("wss://fstream.binance.com/ws/!forceOrder@arr"), StreamStatusLogger(this, 2), parser("onLiquidationMessage", 3))
        if (chainSock == null) chainSock = socket(
            listOf("wss://ws.blockchain.info/inv"), StreamStatusLogger(this, 3), parser("onChainMessage", 4), initialMessage = "{\"op\":\"unconfirmed_sub\"}",
        )
    }

    /** Live streams turned off: closes the order-book, whale, liquidation and on-chain sockets for good. */
    @Synchronized
    fun closeSockets() {
        for (socket in listOf(bookSock, whaleSock, liqSock, chainSock)) socket?.close()
        bookSock = null
        whaleSock = null
        liqSock = null
        chainSock = null
    }

    /** Shows [symbol]'s chart: its candles, live from its kline socket. */
    fun selectChart(symbol: String) {
        selectedSymbolFlow.value = symbol
        val interval = settingsFlow.value.timeframe
        synchronized(this) {
            chartSock?.close()
            val path = "/ws/" + symbol.lowercase(Locale.ROOT) + "@kline_" + interval
            chartSock = socket(spotStreams.map { it + path }, ChartStreamHandler(this, symbol, interval, 0), ChartStreamHandler(this, symbol, interval, 1))
        }
        scope.launch {
            selectedDetailFlow.value = stateMutex.withLock { coinStates[symbol]?.candles } ?: emptyList()
            PositionExistenceCheck(this@MarketScanner, symbol)()
        }
    }

    fun closeChart() {
        synchronized(this) { chartSock?.close(); chartSock = null }
        selectedSymbolFlow.value = null
        selectedDetailFlow.value = emptyList()
    }

    /** A bar of the open chart closed: merge it, recompute the coin's indicators and re-evaluate. */
    suspend fun onCandleClosed(symbol: String, candle: Candle) {
        stateMutex.withLock {
            val state = coinStates[symbol] ?: return
            state.candles = CandleMerge.mergeRecentItems(state.candles, listOf(candle), 2000)
            state.indicators = CommonUtils.computeMomentumStats(state.candles)
        }
        runScanLocked(fullCoins = false)
    }

    /** Applies [t] to the settings, saves them and rescans or re-evaluates as the change needs. */
    fun updateSettings(t: (Settings) -> Settings) {
        val old: Settings
        val new: Settings
        synchronized(this) {
            old = settingsFlow.value
            new = t(old)
            settingsFlow.value = new
        }
        if (new == old) return
        prefs.putString(SETTINGS_KEY, new.toJson())
        when {
            new.timeframe != old.timeframe || new.topN != old.topN -> scope.launch {
                // The running scan and its fetches end first; a fetch that still returns is dropped
                scanGeneration++
                synchronized(this@MarketScanner) { scanJob }?.let { it.cancel(); it.join() }
                // Candles of another timeframe must not be merged with the new ones
                if (new.timeframe != old.timeframe) stateMutex.withLock { coinStates.clear() }
                requestScan(true)
            }
            new.plan != old.plan -> scope.launch { scanThenSync() }
            new.mode != old.mode || new.minAccuracy != old.minAccuracy -> scope.launch { runScanLocked(fullCoins = false) }
        }
        if (new.liveStreams != old.liveStreams) if (new.liveStreams) startSockets() else closeSockets()
    }

    fun setTopN(n: Int) = updateSettings { it.copy(topN = n) }
    fun setMinAccuracy(a: Int) = updateSettings { it.copy(minAccuracy = a) }
    fun setScanMode(m: ScanMode) = updateSettings { it.copy(mode = m) }
    fun setPlan(p: Plan) = updateSettings { it.copy(plan = p) }
    fun setAutoScan(on: Boolean) = updateSettings(UiStateUpdater(5, on) as (Settings) -> Settings)
    fun setLiveStreams(on: Boolean) = updateSettings(UiStateUpdater(1, on) as (Settings) -> Settings)
    fun setSound(on: Boolean) = updateSettings(UiStateUpdater(4, on) as (Settings) -> Settings)
    fun setAlerts(on: Boolean) = updateSettings(UiStateUpdater(3, on) as (Settings) -> Settings)
    fun setAutoPaper(on: Boolean) = updateSettings(UiStateUpdater(0, on) as (Settings) -> Settings)

    /** The position-size calculator's capital and risk per trade. */
    fun updateTradeSizing(capital: Double, riskPct: Double) = updateSettings { it.copy(capital = capital, riskPct = riskPct) }

    companion object {
        private const val SETTINGS_KEY = "settings"
        private const val HISTORY_KEY = "history"
        private const val CPI_KEY = "cpi"
        private const val CPI_CACHE_MS = 6 * 3_600_000L
        private const val FLOW_WINDOW_MS = 15 * 60_000L

        @JvmField
        val MONTHS = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

        /** Closed signals, the wins among them, and the signals still open. */
        @JvmStatic
        fun countSignalOutcomes(list: List<TradeRecord>) =
            LiveStats(list.count { it.status != "OPEN" }, list.count { it.status.contains("WIN") }, list.count { it.status == "OPEN" })
    }
}
