/*
 * Rebuilds the chart's horizontal price lines and trade markers for one symbol from the paper
 * account and the selected signal. Each set is sent to the web view through SMH.setLines or
 * SMH.setMarkers as a quoted JSON string. Nothing is sent until the chart reports ready and
 * candles exist, because markers are built against the last candle's timestamp.
 */
package app.trading2

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.market2.PaperAccount
import app.quant.Candle
import app.quant.NumberFormats
import app.trading2.PaperTradingUi.runScript
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs

internal fun updateChartOverlays(
    symbol: String,
    selectedSignal: Triple<String, Double, Double>?,
    chartReady: State<Boolean>,
    candles: State<List<Candle>>,
    account: State<PaperAccount>,
    webRef: MutableState<WebView?>
) {
    if (!chartReady.value || candles.value.isEmpty()) return
    val lines = buildList {
        // Each open position on this symbol adds an entry line, plus take-profit and stop-loss
        // lines when set, all labelled with the position id.
        account.value.open.filter { it.symbol == symbol }.forEach { position ->
            add(LineDrawing(position.entry, "#4C8DFF", "${if (position.side > 0) "LONG" else "SHORT"} #${position.id}", width = 2))
            position.tp?.let { add(LineDrawing(it, "#2EE59D", "TP #${position.id}")) }
            position.sl?.let { add(LineDrawing(it, "#FF6B7A", "SL #${position.id}")) }
        }
        selectedSignal?.let {
            val bullish = it.first == "UP"
            // Only "UP" and "DOWN" map to a direction, and any other value reads NEUTRAL; the two
            // signal lines keep fixed colours whatever the direction.
            val sentiment = if (bullish) "BULLISH" else if (it.first == "DOWN") "BEARISH" else "NEUTRAL"
            add(LineDrawing(it.second, "#2EE59D", "Signal $sentiment TP", dashed = true))
            add(LineDrawing(it.third, "#FF6B7A", "Signal SL", dashed = true))
        }
    }
    val linePayload = JSONArray().apply {
        lines.forEach {
            put(JSONObject().put("price", it.price).put("color", it.color).put("title", it.title).put("dashed", it.dashed).put("width", it.width))
        }
    }.toString()
    runScript(webRef, "SMH.setLines(${JSONObject.quote(linePayload)})")

    val lastMarkTime = candles.value.last().timestamp
    val markers = JSONArray()
    account.value.open.filter { it.symbol == symbol }.forEach {
        addMarker(lastMarkTime, markers, it.openedAt, it.side > 0, "#4C8DFF", if (it.side > 0) "Buy" else "Sell")
    }
    // Closed trades are capped at the last 60. Each one yields an open marker and a close marker
    // whose direction flag is the opposite of the open one's. The close label joins the reason and
    // the signed absolute PnL.
    account.value.history.filter { it.pos.symbol == symbol }.takeLast(60).forEach {
        addMarker(lastMarkTime, markers, it.pos.openedAt, it.pos.side > 0, "#4C8DFF", if (it.pos.side > 0) "Buy" else "Sell")
        addMarker(lastMarkTime, markers, it.closedAt, it.pos.side < 0, if (it.pnl > 0) "#2EE59D" else "#FF6B7A", "${it.reason} ${if (it.pnl >= 0.0) "+" else "-"}${NumberFormats.formatFixed(2, abs(it.pnl))}")
    }
    runScript(webRef, "SMH.setMarkers(${JSONObject.quote(markers.toString())})")
}
