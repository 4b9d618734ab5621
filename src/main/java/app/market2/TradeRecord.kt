/*
 * One signal on the track record: when and on what it was given, its call, backtest accuracy and
 * conviction, the entry with its target, stop and expiry, and how it ended (OPEN, WIN, LOSS,
 * EXP WIN, EXP LOSS). Saved under "history" with the short keys of Hist; the reason is not saved.
 */
package app.market2

import org.json.JSONArray
import org.json.JSONObject

data class TradeRecord(
    val time: Long,
    val symbol: String,
    val direction: String,
    val accuracy: Int,
    val conviction: Int,
    val entry: Double,
    val takeProfit: Double,
    val stopLoss: Double,
    val expiry: Long,
    val timeframe: String,
    val plan: String,
    val status: String,
    val exitPrice: Double? = null,
    val exitTime: Long? = null,
    val reason: String = "",
) {
    val id: String get() = "${time}_$symbol"

    companion object {
        /** Reads the "history" array that TaggedWrapper.saveHistory writes; bad text gives an empty list. */
        @JvmStatic
        fun listFromJson(text: String?): List<TradeRecord> {
            val array = try { JSONArray(text ?: return emptyList()) } catch (e: Exception) { return emptyList() }
            return (0 until array.length()).map { i ->
                val o: JSONObject = array.getJSONObject(i)
                TradeRecord(
                    o.getLong("t"), o.getString("s"), o.getString("dir"), o.getInt("acc"), o.getInt("conv"),
                    o.getDouble("entry"), o.getDouble("tp"), o.getDouble("sl"), o.getLong("exp"),
                    o.getString("iv"), o.getString("plan"), o.getString("status"),
                    if (o.has("exitP")) o.getDouble("exitP") else null,
                    if (o.has("exitT")) o.getLong("exitT") else null,
                )
            }
        }
    }
}
