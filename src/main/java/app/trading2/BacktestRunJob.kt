/*
 * Computes the simulation summary on the default dispatcher, then drives the progress bar and the
 * log in a fixed order. The summary is stored and the bar reset to 0 before the start message is
 * logged. The 8.4 s animation suspends run, so the running flag is cleared and the result is
 * logged only after the bar reaches 20.
 */
package app.trading2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import app.candles.CoinView
import app.candles.Timeframe
import viewmodel.AppViewModelHolder
import app.market2.LogLevel
import app.quant.Candle
import app.quant.NumberFormats
import app.routing.MessageBuffer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the market simulations of one coin, animates the progress bar and
 * writes the start and result messages to the log.
 */
class BacktestRunJob(
    private val progress: Animatable<Float, AnimationVector1D>,
    private val holder: AppViewModelHolder,
    private val coinName: String,
    private val config: Timeframe,
    private val coin: CoinView,
    private val candles: List<Candle>,
    private val progressState: MutableState<OutcomeSummary?>,
    private val runningState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /** The compiled-form call (LaunchOnceAction) hands it to launch with a null continuation. */
    constructor(progress: compose.animation.FloatAnimatable, holder: AppViewModelHolder, coinName: String, config: Timeframe, coin: CoinView, candles: List<Candle>, progressState: MutableState<OutcomeSummary?>, runningState: MutableState<Boolean>, continuation: Continuation<*>?) :
        this(progress.real, holder, coinName, config, coin, candles, progressState, runningState)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // The cast requires holder.log to be a MessageBuffer; any other type throws
        // ClassCastException.
        val logger = holder.log as MessageBuffer
        val summary = withContext(Dispatchers.Default) {
            runMarketSimulations(candles, config, coin)
        }
        progressState.value = summary
        progress.snapTo(0f)
        val sit = NumberFormats.formatSignedFixed(coin.finalScore)
        val regime = coin.regime.label
        logger.append(
            LogLevel.INFO,
            "$coinName: running the market 20 times over the ${config.label} (score $sit, $regime regime)…",
        )
        // Progress bar runs from 0 to 20 over 8.4 s.
        progress.animateTo(20f, tween(durationMillis = 8400, easing = LinearEasing))
        runningState.value = false
        // Only paths that end strictly above their start count as up; a flat path counts as down.
        val up = summary.paths.count { it[config.horizon] > it[0] }
        // down is derived as 20 minus up, so the two counts in the message always add to 20.
        val down = 20 - up
        // upShare comes from the summary's larger run, separate from the per-path counts above.
        val u = NumberFormats.formatFixed(0, summary.upPercent)
        logger.append(
            LogLevel.SIG,
            "$coinName: 20 runs done → $up up, $down down · 1000-run check: $u% up",
        )
    }
}
