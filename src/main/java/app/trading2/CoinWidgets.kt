@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("CoinWidgetsKt")
@file:JvmMultifileClass

package app.trading2

import compose.material3.Material
import compose.material3.MaterialText
import compose.runtime.RestartScope

import app.candles.MarketScanner
import app.candles.ScanState
import app.quant.Candle
import analysis.lower
import analysis.upper
import androidx.compose.foundation.layout.LayoutWeightElement
import app.quant.TradePlan
import viewmodel.AppViewModelHolder
import callbacks.ArgumentCallback
import callbacks.StateCallback
import chart.Dimens
import chart.LevelBand
import chart.PriceChart
import app.chart.SimDraw
import app.util.Outlines
import market.forecast
import market.futures
import market.lastPrice
import app.market2.Settings
import app.theme.AppColors
import transitions.ContentTransition

import java.util.ArrayList
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.market2.PaperTrader
import app.candles.CoinView
import app.market2.PaperAccount
import app.market2.TradeResult
import app.ads.AdManager
import app.footer.Footer
import app.quant.NumberFormats

@JvmName("ForecastScreen")
fun CoinDetailScreen(
    container: AppViewModelHolder,
    symbol: String,
    onBack: () -> Any?,
    onOpenPro: (Any?) -> Any?,
    composer: compose.runtime.ComposerAdapter,
    changed: Int,
) {
    val viewModel = container.scanner as MarketScanner
    composer.startRestartGroup(-763612189)
    // The four checks fold into `dirty` as two-value codes per parameter: container gives 4 or 2,
    // symbol 32 or 16, onBack 256 or 128, and onOpenPro 2048 or 1024, all ORed onto `changed`. For
    // example, with changed = 0 and every check false, dirty = 2 | 16 | 128 | 1024 = 1170.
    val dirty = changed or (if (composer.changedInstance(container)) 4 else 2) or (if (composer.changed(symbol)) 32 else 16) or
        (if (composer.changedInstance(onBack)) 256 else 128) or (if (composer.changedInstance(onOpenPro)) 2048 else 1024)
    // The mask 0x493 keeps bit 1 and the low code of each parameter (2, 16, 128, 1024). The second
    // argument is false only when all four low codes are set and bit 1 is clear. For example,
    // dirty = 1170 masks to 1170, giving false. With symbol's check true, dirty = 2 | 32 | 128 |
    // 1024 = 1186, which masks to 1154, giving true.
    if (composer.shouldExecute((dirty and 0x493) != 1170, dirty and 1)) {
        // Market state, settings, live candles and live symbol are each passed through the same
        // call with the composer. Their current values are later read with getValue and cast at
        // each use.
        val marketState = compose.runtime.States.collectAsState(viewModel.scanStateFlow, composer)
        val settingsState = compose.runtime.States.collectAsState(viewModel.settingsFlow, composer)
        val liveCandlesState: State<Any?> = compose.runtime.States.collectAsState(viewModel.selectedDetailFlow, composer)
        val liveSymbolState: State<Any?> = compose.runtime.States.collectAsState(viewModel.selectedSymbolFlow, composer)
        var scopeSlot = composer.rememberedValue()
        val empty = androidx.compose.runtime.Composer.Empty
        // The scope object is built only while the slot still holds the `empty` marker, so every
        // later pass reuses the same coroutineScope instance.
        if (scopeSlot === empty) {
            scopeSlot = compose.runtime.Effects.rememberCoroutineScope(composer)
            composer.updateRememberedValue(scopeSlot)
        }
        val coroutineScope = scopeSlot as kotlinx.coroutines.CoroutineScope
        val containerChanged = composer.changedInstance(container)
        val symbolBits = dirty and 0x70
        // symbolBits equals 32 only when symbol's check was true and `changed` put no other bits
        // in 0x70. The effect is rebuilt on that condition or when the container check is true.
        val effectInvalid = containerChanged or (symbolBits == 32)
        var effect = composer.rememberedValue()
        if (effectInvalid || effect === empty) {
            effect = SymbolEffect(container, symbol, 0)
            composer.updateRememberedValue(effect)
        }
        compose.runtime.Effects.disposable(symbol, effect as (Any?) -> Any?, composer)
        // A coin counts only if its symbol matches exactly. When none matches, coin is null and
        // the body takes the loading branch further down.
        val coin = (marketState.getValue() as ScanState).coins.firstOrNull { it.symbol == symbol }
        val timeframe = app.candles.TimeframeLookup.forKey((settingsState.getValue() as Settings).timeframe)
        // Live candles are only used while they belong to this symbol and can draw a line.
        val candles: List<Candle> =
            if ((liveSymbolState.getValue() as String?) == symbol && (liveCandlesState.getValue() as List<*>).size >= 2) {
                liveCandlesState.getValue() as List<Candle>
            } else if (coin != null) {
                coin.candles ?: emptyList()
            } else {
                emptyList()
            }
        // The simulation result, the progress value and the running flag are all rebuilt on the
        // same condition, from null, 0.0f and false. A symbol or timeframe change therefore starts
        // these three again rather than keeping the previous run's values.
        val simulationInvalid = (symbolBits == 32) or composer.changed((settingsState.getValue() as Settings).timeframe)
        var simulationSlot = composer.rememberedValue()
        if (simulationInvalid || simulationSlot === empty) {
            simulationSlot = androidx.compose.runtime.mutableStateOf(null)
            composer.updateRememberedValue(simulationSlot)
        }
        val simulationState = simulationSlot as androidx.compose.runtime.MutableState<Any?>
        val progressInvalid = (symbolBits == 32) or composer.changed((settingsState.getValue() as Settings).timeframe)
        var progressSlot = composer.rememberedValue()
        if (progressInvalid || progressSlot === empty) {
            progressSlot = compose.animation.Animations.animatable(0.0f)
            composer.updateRememberedValue(progressSlot)
        }
        val progress = progressSlot as compose.animation.FloatAnimatable
        val runningInvalid = (symbolBits == 32) or composer.changed((settingsState.getValue() as Settings).timeframe)
        var runningSlot = composer.rememberedValue()
        if (runningInvalid || runningSlot === empty) {
            runningSlot = androidx.compose.runtime.mutableStateOf(false)
            composer.updateRememberedValue(runningSlot)
        }
        val runningState = runningSlot as androidx.compose.runtime.MutableState<Any?>
        // Unlike the three slots above, the tab index slot is created only once, from 0. The
        // selected tab is not rebuilt when symbol or timeframe change.
        var tabSlot = composer.rememberedValue()
        if (tabSlot === empty) {
            tabSlot = compose.runtime.IntStateAdapter(0)
            composer.updateRememberedValue(tabSlot)
        }
        val selectedTab = tabSlot as compose.runtime.IntStateAdapter
        val confidence: Double? = coin?.upP
        val candleCount: Int? = coin?.candles?.size
        // These four values go with the producer into the same call. Confidence and candle count
        // come from the coin and are null when no coin matched.
        val keys = arrayOfNulls<Any>(4)
        keys[0] = confidence
        keys[1] = candleCount
        keys[2] = (settingsState.getValue() as Settings).plan
        keys[3] = (settingsState.getValue() as Settings).timeframe
        // The producer is rebuilt when any of coin, marketState, timeframe or settingsState
        // reports a change. It captures all four, so a stale producer would compute levels from
        // old inputs.
        val producerInvalid = composer.changedInstance(coin) or composer.changed(marketState) or composer.changed(timeframe) or
            composer.changed(settingsState)
        var producer = composer.rememberedValue()
        if (producerInvalid || producer === empty) {
            producer = LevelsProducer(coin, timeframe, marketState, settingsState, null)
            composer.updateRememberedValue(producer)
        }
        val levelsState = compose.runtime.Effects.produceState(null, keys, producer as (Any?, Any?) -> Any?, composer)
        // The outer column fills the screen. The same sequence follows for each layout node here,
        // and repeats for the header row and the scrolling body: policy, locals, a hash compared
        // against the stored slot, then the modifier.
        val fillMaxSize: Modifier = compose.layout.Sizes.fillMaxSize
        val verticalArrangement = compose.layout.Arrangements.top
        val horizontalAlignment = compose.ui.Alignments.start
        val columnPolicy = compose.layout.ColumnLayout.measurePolicy(verticalArrangement, horizontalAlignment, composer, 0)
        val columnHash = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        val columnModifier = compose.ui.ComposedModifiers.materialize(composer, fillMaxSize)
        val constructor = compose.ui.UiNodes.nodeConstructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = compose.ui.UiNodes.setMeasurePolicy
        compose.runtime.Nodes.setValue(composer, setMeasurePolicy, columnPolicy)
        val setLocals = compose.ui.UiNodes.setResolvedCompositionLocals
        compose.runtime.Nodes.setValue(composer, setLocals, columnLocals)
        val setHash = compose.ui.UiNodes.setCompositeKeyHash
        // The hash step runs when the first condition holds or when the stored slot differs from
        // columnHash. It is skipped when the two are equal.
        if (composer.inserting || composer.rememberedValue() != columnHash) {
            Outlines.setCompositeKeyHash(columnHash, composer, columnHash, setHash)
        }
        val setModifier = compose.ui.UiNodes.setModifier
        compose.runtime.Nodes.setValue(composer, setModifier, columnModifier)
        val modifier = compose.ui.Modifiers.empty
        val headerModifier = compose.layout.Sizes.height(
            compose.layout.Sizes.fillMaxWidth(modifier, 1.0f), 52f
        )
        val screenPadding = Dimens.screenPadding
        val headerPadded = compose.layout.Paddings.sidesOrZero(headerModifier, 0.0f, 0.0f, screenPadding, 0.0f, 11)
        val verticalCenter = compose.ui.Alignments.centerVertically
        val rowPolicy = compose.layout.RowLayout.measurePolicy(compose.layout.Arrangements.start, verticalCenter, composer, 48)
        val rowHash = composer.compoundKeyHash
        val rowLocals = composer.currentCompositionLocalMap
        val rowModifier = compose.ui.ComposedModifiers.materialize(composer, headerPadded)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        compose.runtime.Nodes.setValue(composer, setMeasurePolicy, rowPolicy)
        compose.runtime.Nodes.setValue(composer, setLocals, rowLocals)
        if (composer.inserting || composer.rememberedValue() != rowHash) {
            Outlines.setCompositeKeyHash(rowHash, composer, rowHash, setHash)
        }
        compose.runtime.Nodes.setValue(composer, setModifier, rowModifier)
        // The shift by 6 moves onBack's codes (128, 256, 512) down to 2, 4 and 8, and the mask 0xe
        // keeps just those bits for the back button's flags.
        Material.iconButton(
            onBack, compose.ui.TestTags.testTag(modifier, "back"), false, null, BackButtonContent, composer,
            0x30030 or ((dirty shr 6) and 0xe), 28
        )
        val pairTitle = symbol.removeSuffix("USDT") + "/USDT"
        val titleColor = AppColors.textPrimary
        val titleSize = compose.ui.UiHelpers.sp(20)
        val titleWeight = FontWeight.SemiBold
        val weight = 1.0
        // Weight is fixed at 1.0 here, so the message is reached only for zero or negative
        // weights.
        if (!(weight > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
        }
        MaterialText.string(
            pairTitle, LayoutWeightElement(1.0f, true), titleColor, titleSize, titleWeight, null, 0L, null, 0L, 2,
            false, 1, 0, null, composer, 200064, 3120, 120784
        )
        val timeframeName = (settingsState.getValue() as Settings).timeframe
        val timeframeLabel = timeframe.label
        val horizon = timeframe.horizon
        // The subtitle joins the raw timeframe setting and the timeframe's label with a middle
        // dot.
        val subtitle = Outlines.concat(timeframeName, " \u00b7 ", timeframeLabel)
        val mutedColor = AppColors.muted
        MaterialText.string(
            subtitle, null, mutedColor, compose.ui.UiHelpers.sp(12), null, null, 0L, null, 0L, 0, false, 1, 0, null, composer,
            3456, 3072, 122866
        )
        composer.endNodeOrReplaceGroup(true)
        if (!(weight > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
        }
        val scrollModifier = compose.layout.Paddings.symmetricOrZero(
            compose.foundation.Scrolls.verticalScroll(
                compose.ui.ComposedModifiers.composed(LayoutWeightElement(1.0f, true), compose.layout.ImePadding(3, 0)),
                compose.foundation.Scrolls.rememberScrollState(composer), false, 14
            ), screenPadding, 0.0f, 2
        )
        val bodyPolicy = compose.layout.ColumnLayout.measurePolicy(verticalArrangement, horizontalAlignment, composer, 0)
        val bodyHash = composer.compoundKeyHash
        val bodyLocals = composer.currentCompositionLocalMap
        val bodyModifier = compose.ui.ComposedModifiers.materialize(composer, scrollModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        compose.runtime.Nodes.setValue(composer, setMeasurePolicy, bodyPolicy)
        compose.runtime.Nodes.setValue(composer, setLocals, bodyLocals)
        if (composer.inserting || composer.rememberedValue() != bodyHash) {
            Outlines.setCompositeKeyHash(bodyHash, composer, bodyHash, setHash)
        }
        compose.runtime.Nodes.setValue(composer, setModifier, bodyModifier)
        // The chart, simulation, stats and tabs are built only for a matched coin. Otherwise the
        // else branch shows a loading text and a button that opens the pro chart.
        if (coin != null) {
            val forecast = coin.forecast
            composer.startReplaceGroup(-11196141)
            val lastCandle = candles.lastOrNull()
            val price: Double
            // The shown price is the last candle's close, or the ticker's last price when
            // lastCandle is null.
            if (lastCandle != null) {
                price = lastCandle.close
            } else {
                price = coin.ticker.lastPrice
            }
            PriceHeader(coin, price, composer, 0)
            val gap = 10f
            compose.layout.Spacers.spacer(composer, compose.layout.Sizes.height(modifier, gap))
            // There are three labels: one while running, one before any result exists, and one
            // once a result is stored.
            val buttonLabel = if (runningState.getValue() as Boolean) "Simulating\u2026"
                else if ((simulationState.getValue() as OutcomeSummary?) == null) "Simulate 20 runs" else "Simulate again"
            // The click handler captures all of these values, so it is rebuilt when any of their
            // checks report a change or symbol's bits equal 32. Otherwise a reused handler would
            // write into outdated holders.
            val clickInvalid = (symbolBits == 32) or (composer.changedInstance(coin) or composer.changed(runningState) or
                composer.changedInstance(coroutineScope) or composer.changedInstance(candles) or composer.changed(timeframe) or
                composer.changed(simulationState) or composer.changedInstance(progress) or composer.changedInstance(container))
            var onSimulate = composer.rememberedValue()
            if (clickInvalid || onSimulate === empty) {
                onSimulate = LaunchOnceAction(
                    coin, coroutineScope, runningState, progress, container, symbol, timeframe, candles,
                    simulationState
                )
                composer.updateRememberedValue(onSimulate)
            }
            compose.material.Controls.filledButton(
                buttonLabel, onSimulate as () -> Any?,
                compose.ui.TestTags.testTag(
                    compose.layout.Sizes.fillMaxWidth(modifier, 1.0f),
                    "simulate"
                ), 0L, 0L, !(runningState.getValue() as Boolean), SimulateButtonColors, composer, 1573248, 24
            )
            composer.startReplaceGroup(969483033)
            val result = simulationState.getValue() as OutcomeSummary?
            var shownRuns: Int
            // While running, the progress value is truncated and capped at 20, so 7.6 gives 7 and
            // 23.0 gives 20. With no result the count is 0, and a finished result always counts
            // 20.
            if (runningState.getValue() as Boolean) {
                shownRuns = (progress.value() as Number).toFloat().toInt()
                if (shownRuns > 20) {
                    shownRuns = 20
                }
            } else if (result == null) {
                shownRuns = 0
            } else {
                shownRuns = 20
            }
            // Runs that ended above their starting price.
            val upRuns: Int
            if (result != null) {
                val shown = result.paths.takeLast(shownRuns)
                // Each path is indexed at 0 and at horizon, so every path must hold more than
                // horizon values.
                upRuns = shown.count { it[horizon] > it[0] }
            } else {
                upRuns = 0
            }
            // For example, while running with shownRuns = 7 and upRuns = 4, the run number is
            // min(1 + 7, 20) = 8 and the down count is 7 − 4 = 3. When finished, the run number is
            // min(0 + 20, 20) = 20.
            val runsText = if (result == null) "See 20 possible futures"
                else Outlines.appendToString(
                    Outlines.builderOf(
                        "Run ", Math.min((if (runningState.getValue() as Boolean) 1 else 0) + shownRuns, 20),
                        "/20 \u00b7 ", upRuns, " up \u00b7 "
                    ), shownRuns - upRuns, " down"
                )
            val runsColor = AppColors.muted
            val runsSize = compose.ui.UiHelpers.sp(12)
            MaterialText.string(
                runsText, compose.layout.Paddings.sidesOrZero(modifier, 0.0f, 6f, 0.0f, 0.0f, 13), runsColor,
                runsSize, null, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 3504, 3120, 120816
            )
            composer.endNodeOrReplaceGroup(false)
            compose.layout.Spacers.spacer(composer, compose.layout.Sizes.height(modifier, gap))
            // Levels stay null until the producer has delivered a value with a non-null field m.
            val produced = levelsState.getValue() as Pair<*, *>?
            val levels: TradePlan?
            if (produced != null) {
                levels = produced.second as TradePlan?
            } else {
                levels = null
            }
            val chartHorizon = timeframe.horizon
            val chartLabel = timeframe.label
            // Only the "1h" and "4h" settings mark the chart as intraday.
            val intraday = (settingsState.getValue() as Settings).timeframe == "1h" ||
                (settingsState.getValue() as Settings).timeframe == "4h"
            val current = simulationState.getValue() as OutcomeSummary?
            val overlay: SimDraw?
            if (current != null) {
                val paths: ArrayList<DoubleArray> = current.paths
                val progressValue = (progress.value() as Number).toFloat()
                val running = runningState.getValue() as Boolean
                val target: Double?
                if (runningState.getValue() as Boolean) {
                    target = null
                } else {
                    target = current.median
                }
                val start = current.startPrice
                overlay = SimDraw(paths, progressValue, running, target, start)
            } else {
                overlay = null
            }
            val band: LevelBand?
            if (coin.futures.snapshot != null && levels != null) {
                val lower = levels.lower
                val upper = levels.upper
                band = LevelBand(lower, upper)
            } else {
                band = null
            }
            // The first forecast mark with a non-zero hits count supplies the chart label, or null
            // when none qualifies.
            val mark = forecast.marks.firstOrNull { it.hits != 0 }
            PriceChart(
                candles, chartHorizon, chartLabel, intraday, overlay, band, mark?.label, forecast.bias >= 0.0, null,
                0.0f, composer, 0
            )
            ChartLegend(0, composer)
            val settings = settingsState.getValue() as Settings
            // The mask 0x1c0e passes on container's bits (2, 4, 8) and onOpenPro's bits (1024 to
            // 4096) to ActionRow.
            ActionRow(container, coin, settings, onOpenPro, composer, dirty and 0x1c0e)
            val finished = simulationState.getValue() as OutcomeSummary?
            if (finished != null) {
                val start = finished.startPrice
                val median = finished.median
                val upPercent = finished.upPercent
                // The stat list appears only for a stored result while no run is in progress. Both
                // other paths take the same -19976085 branch and show no list.
                if (!(runningState.getValue() as Boolean)) {
                    composer.startReplaceGroup(-9409115)
                    // An upPercent of exactly 50.0 counts as bullish.
                    val bullish = upPercent >= 50.0
                    // A bullish outlook shows its low tail as the bad case, a bearish one its high tail.
                    val badCase: Double
                    if (bullish) {
                        badCase = finished.low20
                    } else {
                        badCase = finished.high80
                    }
                    // Up runs are counted over every stored path, and the down count is 20 minus
                    // that number rather than counted.
                    val upCount = finished.paths.count { it[horizon] > it[0] }
                    val runsSummary = upCount.toString() + " up / " + (20 - upCount) + " down"
                    val runsRow = Pair("20 runs", runsSummary)
                    // The up share is formatted with zero decimals before "% up" is appended.
                    val upShare = Outlines.concat(NumberFormats.formatFixed(0, upPercent), "% up")
                    val shareRow = Pair("1000 runs", upShare)
                    val medianPrice = NumberFormats.formatSmart(median)
                    val one = 1.0
                    val hundred = 100.0
                    // The change is (median / start − 1) × 100, shown with two decimals. For
                    // example, start 100 and median 105 give (1.05 − 1) × 100 = 5.
                    val medianText = Outlines.concat(
                        medianPrice, " (", NumberFormats.formatSignedPercent(2, (median / start - one) * hundred), ")"
                    )
                    val medianRow = Pair("Median target", medianText)
                    // The label names the same tail that was picked for badCase above: the 20th
                    // percentile when bullish, the 80th when not.
                    val badLabel = if (bullish) "Bad case (20th pct)" else "Bad case (80th pct)"
                    val rows = arrayOfNulls<Pair<String, String>>(4)
                    rows[0] = runsRow
                    rows[1] = shareRow
                    rows[2] = medianRow
                    val badText = Outlines.concat(
                        NumberFormats.formatSmart(badCase), " (", NumberFormats.formatSignedPercent(2, (badCase / start - one) * hundred), ")"
                    )
                    rows[3] = Pair(badLabel, badText)
                    StatList(listOf(*rows), composer, 0)
                } else {
                    composer.startReplaceGroup(-19976085)
                }
            } else {
                composer.startReplaceGroup(-19976085)
            }
            composer.endNodeOrReplaceGroup(false)
            val tabs = listOf(*arrayOf("Report", "Backtest", "Indicators"))
            val selectedIndex = selectedTab.current()
            var onSelect = composer.rememberedValue()
            // The tab callback is created once and captures the selectedTab holder itself, so it
            // stays valid across passes.
            if (onSelect === empty) {
                onSelect = StateCallback(selectedTab, 10)
                composer.updateRememberedValue(onSelect)
            }
            TabBar(tabs, selectedIndex, onSelect as (Any?) -> Any?, composer, 390)
            // The selected index becomes the key of the animated content labelled "tab". The
            // transition object is created once, and TabContent receives coin, container, levels,
            // settings and market state.
            val currentTab: Int = selectedTab.current()
            var transition = composer.rememberedValue()
            if (transition === empty) {
                transition = ContentTransition(10)
                composer.updateRememberedValue(transition)
            }
            compose.animation.AnimatedContents.animatedContent(
                currentTab, null, transition as (Any?) -> Any?, null, "tab", null,
                compose.runtime.ComposableLambdas.remember(164072137, TabContent(coin, container, levelsState, settingsState, marketState), composer),
                composer, 1597824
            )
            val disclaimerColor = AppColors.muted
            val disclaimerSize = compose.ui.UiHelpers.sp(11)
            // The disclaimer is the last item of the scrolling body for a matched coin.
            MaterialText.string(
                "This engine estimates probabilities from indicators, futures data, backtests and simulation. It cannot guarantee any result, and past accuracy does not promise future accuracy. Not financial advice.",
                compose.layout.Paddings.symmetricOrZero(modifier, 0.0f, 16f, 1), disclaimerColor, disclaimerSize,
                null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3510, 0, 131056
            )
            composer.endNodeOrReplaceGroup(false)
        } else {
            // This branch covers a symbol not yet present in the market state's coin list.
            composer.startReplaceGroup(-11592693)
            compose.layout.Spacers.spacer(composer, compose.layout.Sizes.height(modifier, 24f))
            MaterialText.string(
                "Loading " + symbol + "\u2026", null, mutedColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 384, 0, 131066
            )
            compose.layout.Spacers.spacer(composer, compose.layout.Sizes.height(modifier, 12f))
            // The callback is rebuilt when symbol's bits equal 32 or onOpenPro's bits in 0x1c00
            // equal 2048, that is, when either reported a change.
            val openInvalid = (if (symbolBits == 32) 1 else 0) or (if ((dirty and 0x1c00) == 2048) 1 else 0)
            var onOpen = composer.rememberedValue()
            if (openInvalid != 0 || onOpen === empty) {
                onOpen = ArgumentCallback(4, onOpenPro, symbol)
                composer.updateRememberedValue(onOpen)
            }
            compose.material.Controls.outlinedButton(
                "Pro chart & draw", onOpen as () -> Any?,
                compose.ui.TestTags.testTag(
                    compose.layout.Sizes.fillMaxWidth(modifier, 1.0f),
                    "openPro"
                ), 0L, false, composer, 390
            )
            composer.endNodeOrReplaceGroup(false)
        }
        composer.endNodeOrReplaceGroup(true)
        // The footer sits after the body column inside the outer column, so it is drawn in both
        // the coin and the loading branches.
        Footer.show(container.adManager as AdManager, null, composer, 48)
        composer.endNodeOrReplaceGroup(true)
    } else {
        // This branch is taken when the check at the top returned false, and the whole screen body
        // is skipped.
        composer.skipToGroupEnd()
    }
    val scope: RestartScope? = composer.endRestartScope()
    if (scope != null) {
        // The restart object captures the original arguments and the incoming `changed` value, not
        // the computed dirty bits.
        scope.block = CoinDetailRestart(container, symbol, onBack, onOpenPro, changed)
    }
}

/*
 * Renders a paper-trading card for one coin and opens virtual trades from it. PaperTradePanel
 * collects the account state from holder.paper and shows the cash balance and the plan's risk. Its
 * Bullish and Bearish buttons call placePaperTrade with side +1 or -1. placePaperTrade derives
 * entry, stop and target from the last candle and the ATR, then sizes the position against equity
 * valued at that price. It submits the trade through holder.paper and writes the outcome into a
 * message state that the panel shows under the buttons.
 */
@Composable
fun PaperTradePanel(
    holder: AppViewModelHolder,
    coin: CoinView,
    settings: Settings,
    onViewLiveChart: (CoinView) -> Unit,
) {
    val paper = holder.paper
    // Collecting as state makes the panel recompose on each emitted account, so the balance stays
    // current. The same State goes to placePaperTrade, which reads its value at click time.
    val account = (paper as PaperTrader).account.collectAsState()
    val risk = settings.riskPct
    // Keyed on the symbol, so switching coins starts with no message instead of showing the
    // previous coin's trade result.
    val msg = remember(coin.symbol) { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.surface, RoundedCornerShape(Dimens.cornerRadius))
            .border(1.dp, AppColors.border, RoundedCornerShape(Dimens.cornerRadius))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Paper trading",
                modifier = Modifier.weight(1f),
                color = AppColors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "Balance $${NumberFormats.formatFixed(2, account.value.cash)}",
                color = AppColors.textSecondary,
                fontSize = 12.sp,
                maxLines = 1,
            )
        }
        Text(
            text = "Virtual money. TP/SL from the ${settings.plan.name} plan, " +
                "risking ${NumberFormats.formatFixed(1, risk)}% per trade.",
            color = AppColors.textSecondary,
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 2.dp, bottom = 8.dp),
        )
        // The same spacing sets the gap between the two trade buttons and the space above the
        // chart button.
        val pad = Dimens.spacing
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(pad),
            verticalAlignment = Alignment.Top,
        ) {
            SaveableHelper(
                text = "Bullish \u25b2",
                onClick = { placePaperTrade(coin, settings, holder, account, msg, side = +1) },
                modifier = Modifier.weight(1f).testTag("paperBull"),
                contentColor = AppColors.onButton,
                containerColor = AppColors.positive,
            )
            SaveableHelper(
                text = "Bearish \u25bc",
                onClick = { placePaperTrade(coin, settings, holder, account, msg, side = -1) },
                modifier = Modifier.weight(1f).testTag("paperBear"),
                contentColor = AppColors.onButton,
                containerColor = AppColors.negative,
            )
        }
        // Shown only after a trade attempt has set a message; while the value is null, no line is
        // drawn.
        msg.value?.let {
            Text(
                text = it,
                color = AppColors.info,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
        SecondaryButton(
            "Pro chart, drawing tools & live trade",
            { onViewLiveChart(coin) },
            Modifier.fillMaxWidth().padding(top = pad).testTag("openPro"),
            Color.Transparent,
            false,
        )
    }
}

/** Sizes a paper trade on [side] (positive for bullish), opens it and puts the outcome text into [msg]. */
fun placePaperTrade(
    coin: CoinView,
    settings: Settings,
    holder: AppViewModelHolder,
    account: State<PaperAccount>,
    msg: MutableState<String?>,
    side: Int,
) {
    // The close of the last candle is the entry price. An empty candle list makes last() throw.
    val price = coin.candles.last().close
    // Side flips the direction. With price 100, ATR 1.5, stopAtr 2 and targetAtr 3,
    // bullish gives stop 97 and target 104.5, while bearish gives stop 103 and target 95.5.
    val slProposed = price - side * settings.plan.stopAtr * coin.indicators.atr
    val tpProposed = price + side * settings.plan.targetAtr * coin.indicators.atr
    val current = account.value
    // Equity comes from valuing the current account with this coin marked at the entry price.
    // Cash, risk percent, entry and proposed stop are passed alongside it.
    val qty = app.market2.riskSize(
        app.market2.computeStats(current, mapOf(coin.symbol to price)).equity,
        account.value.cash,
        settings.riskPct,
        price,
        slProposed,
    )
    val sideText = if (side > 0) "Bullish" else "Bearish"

    val result = (holder.paper as PaperTrader).open(
        coin.symbol,
        side,
        qty,
        price,
        slProposed,
        tpProposed,
        if (coin.decision.direction != null) "signal" else "manual",
    )
    // On success the text shows the size with no decimals and the risk percent. On failure it
    // shows the result's own message.
    val text = when (result) {
        is TradeResult.Ok -> "Paper $sideText trade opened: $${NumberFormats.formatFixed(0, qty)} " +
            "(risk ${NumberFormats.formatFixed(1, settings.riskPct)}%). See the Paper tab."
        is TradeResult.Err -> result.message
    }
    // Writing the state recomposes the panel, which then shows this text below the buttons.
    msg.value = text
}
