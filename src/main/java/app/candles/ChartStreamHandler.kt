/*
 * Handles the live chart's kline stream. Kind 0 only logs the connection; any other kind parses
 * each message into a candle, records its close in the owner's entryPrices and merges it into the
 * selected detail flow. Messages whose symbol or interval no longer match the current selection
 * and settings are dropped. When a message starts a bar newer than the last stored one,
 * onCandleClosed is launched on the owner's scope with that stored bar, now final.
 */
package app.candles

import app.market2.LogLevel
import app.market2.Settings
import app.quant.Candle
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

// live chart candle stream: merges each streamed kline into the selected chart's candles
class ChartStreamHandler(
    private val owner: MarketScanner,
    private val symbol: String,
    private val interval: String,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(msg: String) {
            when (kind) {
                0 -> owner.log.append(LogLevel.INFO, "Live chart connected: $symbol $interval")
                else -> {
                    val f = owner.selectedDetailFlow
                    try {
                        // Messages without a "k" object return early, so no state changes for
                        // them.
                        val k = JSONObject(msg).optJSONObject("k") ?: return
                        if (symbol != owner.selectedSymbolFlow.value) return
                        if (interval != (owner.settingsFlow.value as Settings).timeframe) return
                        val candle = Candle(k.getLong("t"), k.getString("o").toDouble(), k.getString("h").toDouble(),
                            k.getString("l").toDouble(), k.getString("c").toDouble(), k.getString("v").toDouble(),
                            k.getString("q").toDouble(), k.getString("V").toDouble())
                        owner.entryPrices[symbol] = candle.close
                        val cur = f.value
                        // The candle is wrapped in a one-element list and merged with a limit of
                        // 1200.
                        f.value = CandleMerge.mergeRecentItems(cur, ArrayList<Candle>().apply { add(candle) }, 1200)
                        // a new bar opened → the previous one is now final
                        if (cur.isNotEmpty() && candle.timestamp > cur.last().timestamp)
                            owner.scope.launch { owner.onCandleClosed(symbol, cur.last()) }
                    } catch (ignore: JSONException) {
                    } catch (ignore: NumberFormatException) {
                    }
                }
            }
        }
}
