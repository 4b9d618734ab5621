/*
 * What the chart page's SMH.setLines and SMH.setMarkers take: a horizontal price line, and a trade
 * marker put into a JSON array.
 */
package app.trading2

import org.json.JSONArray
import org.json.JSONObject

internal data class LineDrawing(
    val price: Double,
    val color: String,
    val title: String,
    val dashed: Boolean = false,
    val width: Int = 1,
)

// A marker dated after the last candle (a trade in the still open bar) is placed on that candle.
internal fun addMarker(lastCandleTime: Long, markers: JSONArray, time: Long, up: Boolean, color: String, text: String) {
    markers.put(JSONObject().put("time", minOf(time, lastCandleTime)).put("up", up).put("color", color).put("text", text))
}
