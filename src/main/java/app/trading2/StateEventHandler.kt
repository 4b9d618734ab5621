/*
 * Settings callback that maps a fixed integer eventId to one field of the scanner settings. invoke
 * casts the untyped value to that field's type and applies it through updateSettings with a copy,
 * so the other fields keep their values. A value of the wrong type throws ClassCastException, and
 * viewModel.scanner must be a MarketScanner. The id is fixed per handler, so a separate instance
 * is needed for each setting.
 */
package app.trading2

import app.candles.MarketScanner
import viewmodel.AppViewModelHolder
import app.quant.Plan
import app.quant.ScanMode

/**
 * Settings callback: `eventId` selects which setting the passed value
 * updates in the scanner.
 */
class StateEventHandler(
    private val viewModel: AppViewModelHolder,
    private val eventId: Int,
) : (Any?) -> Unit
{
    override fun invoke(value: Any?) {
        // Ids 0 to 9 select timeframe, autoScan, liveStreams, minAccuracy (3 and 4),
        // topN, plan, mode, sound and alerts.
        when (eventId) {
            0 -> {
                // The timeframe key is passed as a String here.
                val mode = value as String
                (viewModel.scanner as MarketScanner).updateSettings { it.copy(timeframe = mode) }
            }
            1 -> {
                val dynamic = value as Boolean
                (viewModel.scanner as MarketScanner).updateSettings { it.copy(autoScan = dynamic) }
            }
            2 -> {
                val showAvg = value as Boolean
                (viewModel.scanner as MarketScanner).updateSettings { it.copy(liveStreams = showAvg) }
            }
            3 -> {
                // Numeric settings from 3 to 5 must arrive as Int, not as Long or Float.
                val minConfidence = value as Int
                (viewModel.scanner as MarketScanner).updateSettings { it.copy(minAccuracy = minConfidence) }
            }
            4 -> {
                val backtestPercent = value as Int
                (viewModel.scanner as MarketScanner).updateSettings { it.copy(minAccuracy = backtestPercent) }
            }
            5 -> {
                val backtestLength = value as Int
                (viewModel.scanner as MarketScanner).updateSettings { it.copy(topN = backtestLength) }
            }
            6 -> {
                val plan = value as Plan
                (viewModel.scanner as MarketScanner).updateSettings { it.copy(plan = plan) }
            }
            7 -> {
                // aimedVol takes a ScanMode value.
                val aimedVol = value as ScanMode
                (viewModel.scanner as MarketScanner).updateSettings { it.copy(mode = aimedVol) }
            }
            8 -> {
                val simOn = value as Boolean
                (viewModel.scanner as MarketScanner).updateSettings { it.copy(sound = simOn) }
            }
            9 -> {
                val portfolio = value as Boolean
                (viewModel.scanner as MarketScanner).updateSettings { it.copy(alerts = portfolio) }
            }
            else -> {
                // Every id outside 0 to 9 falls through to the autoPaper flag, which expects a Boolean.
                val auto = value as Boolean
                (viewModel.scanner as MarketScanner).updateSettings { it.copy(autoPaper = auto) }
            }
        }
    }
}
