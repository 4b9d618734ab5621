/*
 * The user's scan and trading settings: timeframe, trade plan, minimum backtest accuracy, signal
 * filter, how many coins to scan, the switches, and the risk and capital of the position-size
 * calculator. Saved as JSON under "settings"; a missing or unreadable field keeps its default.
 */
package app.market2

import app.candles.Timeframe
import app.quant.Plan
import app.quant.ScanMode
import org.json.JSONObject

/**
 * Each field has a default, and fromJson falls back to that default for each field on its own, so
 * a settings text that was saved with fewer keys still loads.
 */
data class Settings(
    val timeframe: String = "15m",
    val plan: Plan = Plan.BALANCED,
    val minAccuracy: Int = 60,
    val mode: ScanMode = ScanMode.STANDARD,
    val topN: Int = 20,
    val autoScan: Boolean = true,
    val liveStreams: Boolean = true,
    val sound: Boolean = false,
    val alerts: Boolean = false,
    val autoPaper: Boolean = false,
    val riskPct: Double = 1.0,
    @JvmField
    val capital: Double = 1000.0,
) {
    /**
     * The keys written here are the ones fromJson reads back. Plan and mode are stored by enum
     * name, which fromJson matches against the entries.
     */
    fun toJson(): String = JSONObject()
        .put("timeframe", timeframe).put("plan", plan.name).put("minAccuracy", minAccuracy)
        .put("mode", mode.name).put("topN", topN).put("autoScan", autoScan).put("liveStreams", liveStreams)
        .put("sound", sound).put("alerts", alerts).put("autoPaper", autoPaper).put("riskPct", riskPct)
        .put("capital", capital).toString()

    /** A copy with the switches given replaced (UiStateUpdater's form of copy). */
    fun copyWith(autoPaper: Boolean = this.autoPaper, liveStreams: Boolean = this.liveStreams, alerts: Boolean = this.alerts,
        sound: Boolean = this.sound, autoScan: Boolean = this.autoScan) =
        copy(autoPaper = autoPaper, liveStreams = liveStreams, alerts = alerts, sound = sound, autoScan = autoScan)

    companion object {
        // The default topN of 20 is one of these options.
        @JvmField
        val TOP_N_OPTIONS = listOf(10, 20, 30, 50)

        // The default minAccuracy of 60 is one of these levels.
        @JvmField
        val ACCURACY_LEVELS = listOf(50, 55, 60, 65, 70, 75, 80)

        // The keys of Timeframe.TIMEFRAMES are cast to String. fromJson accepts a stored timeframe
        // only if it appears in this list.
        @JvmField
        val timeframes: List<String> = Timeframe.TIMEFRAMES.keys.map { it as String }

        @JvmStatic
        fun fromJson(text: String?): Settings {
            // A default instance that supplies the fallback for every field below.
            val d = Settings()
            // Null text returns the defaults through the elvis return inside the argument. Text
            // that JSONObject cannot parse throws, and the catch also returns the defaults.
            val o = try { JSONObject(text ?: return d) } catch (e: Exception) { return d }
            // Fields are resolved one by one. For example, {"plan":"NOPE","topN":30} gives plan
            // BALANCED from the defaults and topN 30. The numeric fields are taken as stored and
            // are not checked against TOP_N_OPTIONS or ACCURACY_LEVELS.
            return Settings(
                timeframe = o.optString("timeframe", d.timeframe).takeIf { it in timeframes } ?: d.timeframe,
                plan = Plan.entries.firstOrNull { it.name == o.optString("plan") } ?: d.plan,
                minAccuracy = o.optInt("minAccuracy", d.minAccuracy),
                mode = ScanMode.entries.firstOrNull { it.name == o.optString("mode") } ?: d.mode,
                topN = o.optInt("topN", d.topN),
                autoScan = o.optBoolean("autoScan", d.autoScan),
                liveStreams = o.optBoolean("liveStreams", d.liveStreams),
                sound = o.optBoolean("sound", d.sound),
                alerts = o.optBoolean("alerts", d.alerts),
                autoPaper = o.optBoolean("autoPaper", d.autoPaper),
                riskPct = o.optDouble("riskPct", d.riskPct),
                capital = o.optDouble("capital", d.capital),
            )
        }
    }
}
