/*
 * The app graph: the one object every screen takes (as `graph`, `holder`, `container`, ...). It
 * builds, once, the REST client, the preferences, the persistence facade, the log, the paper
 * trader, the scanner, and the ad and consent managers; the Application starts the scanner.
 */
package viewmodel

import android.content.Context
import app.ads.AdManager
import app.ads.ConsentManager
import app.candles.MarketScanner
import app.market.MarketDataSource
import app.market2.ClockMillis
import app.market2.MarketApi
import app.market2.PaperTrader
import app.routing.MessageBuffer
import app.wrapper.TaggedWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class AppViewModelHolder(
    context: Context,
    @JvmField val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {
    @JvmField
    val api = MarketApi()

    /** The preferences file; `putString` with null removes a key. */
    @JvmField
    val prefs = MarketDataSource(context)

    /** Saves the signal history and the CPI reply into [prefs]. */
    @JvmField
    val store = TaggedWrapper(prefs, 0)

    @JvmField
    val log = MessageBuffer()

    @JvmField
    val paper = PaperTrader(prefs, ClockMillis)

    @JvmField
    val scanner = MarketScanner(MarketDataSource(api, 0), prefs, store, log, paper, scope)

    @JvmField
    val adManager = AdManager(context)

    @JvmField
    val consent = ConsentManager(context, adManager)

    /** The REST client's network, as the live kline stream reads it. */
    val network: Any get() = app.candles.NetworkHolder(api.client)
}
