/*
 * Builds the market-signal screen from a MarketScanner's state: it reads four scanner sources,
 * then keeps a search query, a signals-only toggle, a clock value and a refresh flag across
 * passes. Coins go from ScanState through two optional filters into a shared reference, which the
 * pull-to-refresh list reads. Every remembered value or callback follows the same steps: read the
 * slot, compare it with the empty sentinel or a changed input, and only then build and store a new
 * one. Layout nodes are opened and closed in strict nesting, so adding or removing a row must keep
 * each opening paired with its composer.q(true).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.trading2

import J.E0_2
import J.h1_2
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import app.trading2.ReloadAction
import app.candles.CoinView
import app.candles.MarketScanner
import app.candles.ScanState
import app.footer.Footer
import app.main.AppViewModelHolder
import app.market2.Cpi
import app.market2.FearGreed
import app.market2.Settings
import app.model.FooterModel
import app.quant.NumberFormats
import app.state.SaveFactory
import app.theme.AppColors
import app.ui.Dimens
import app.chart.SettingUpdater
import app.ui2.UiMappers
import com.google.android.gms.internal.ads.Kn
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Read by SignalContent as the scan button's content: the refresh icon.
 */
var scanNowLabel: V.e_2 = V.e_2(-41464151, SignalIcons(0), false)

/**
 * Read as the search field's icon.
 */
var searchIcon: V.e_2 = V.e_2(-417224926, SignalIcons(1), false)

lateinit var sectionContent: V.e_2

lateinit var panelContent: V.e_2

/**
 * ui.scanner must be a MarketScanner, or the first line throws ClassCastException. onOpen is used
 * only as an input to the change bits and is passed on to the list content. The caller's flags in
 * i are merged with this call's own bits.
 */
fun SignalContent(ui: AppViewModelHolder, onOpen: (String) -> Unit, composer: N.o_2, i: Int) {
    val scanner = ui.scanner as MarketScanner
    composer.U(514617394)
    // Each parameter adds one of two bits depending on composer.j. If both ui and onOpen report
    // unchanged and bit 0 of i is clear, the flags give 2 | 16 = 18, masking with 0x13 still gives
    // 18, and the second argument to composer.L is false.
    val changed = i or (if (composer.j(ui)) 4 else 2) or (if (composer.j(onOpen)) 32 else 16)
    if (composer.L(changed and 1, (changed and 0x13) != 18)) {
        // The four scanner sources are read through a.a_2.p, and every later use reads the current
        // .value from these holders.
        val scanState = a.a_2.p(scanner.scanStateFlow, composer)
        val settings = a.a_2.p(scanner.settingsFlow, composer)
        val signals = a.a_2.p(scanner.signalsFlow, composer)
        val entryPrices = a.a_2.p(scanner.entryPricesFlow, composer)
        var remember0 = composer.I()
        val empty = N.k_2.a
        // A new value is built only when the slot holds the empty sentinel, so SaveFactory(6) runs
        // once and later passes reuse the stored factory.
        if (remember0 === empty) {
            remember0 = SaveFactory(6)
            composer.d0(remember0)
        }
        // The query and signalsOnly values are later cast to String and Boolean, so the factories
        // SaveFactory(6) and SaveFactory(7) must yield those types.
        val query = p0.c_2.K(arrayOfNulls<Any>(0), null, remember0 as Function0<*>, composer, 0, 6) as N.Z_2
        var remember1 = composer.I()
        if (remember1 === empty) {
            remember1 = SaveFactory(7)
            composer.d0(remember1)
        }
        val signalsOnly = p0.c_2.K(arrayOfNulls<Any>(0), null, remember1 as Function0<*>, composer, 0, 6) as N.Z_2
        var remember2 = composer.I()
        if (remember2 === empty) {
            // The holder is seeded with the wall-clock time in milliseconds, and only on the first
            // pass. After that, ClockTicker is the only code here that is given the holder.
            val now = N.g0_2(System.currentTimeMillis())
            composer.d0(now)
            remember2 = now
        }
        val nowHolder = remember2 as N.g0_2
        var remember3 = composer.I()
        if (remember3 === empty) {
            remember3 = ClockTicker(nowHolder, null)
            composer.d0(remember3)
        }
        N.b_2.g(composer, remember3 as Function2<*, *, *>, Unit)
        // Win and closed counts come from the live signal list. They feed the accuracy cell
        // further down.
        val stats = MarketScanner.countSignalOutcomes(signals.value)
        val wins = stats.wins
        val closed = stats.closed
        // The query is normalised before matching, so " btc " becomes "BTC" and matches any symbol
        // containing BTC. The contains check itself is case-sensitive.
        val queryText = (query.value as String).trim().uppercase(Locale.ROOT)
        // Shared with the list content below, which reads the filtered coins
        val shown = Ref.ObjectRef<List<*>>()
        shown.element = (scanState.value as ScanState).coins
        // The signal filter runs first and the text filter then narrows its result. If the toggle
        // is off and the query is empty, shown keeps the unfiltered ScanState.coins list.
        if (signalsOnly.value as Boolean) {
            val filtered = ArrayList<Any?>()
            for (coin in shown.element) {
                if ((coin as CoinView).decision.direction != null) {
                    filtered.add(coin)
                }
            }
            shown.element = filtered
        }
        if (queryText.length > 0) {
            val filtered = ArrayList<Any?>()
            for (coin in shown.element) {
                if ((coin as CoinView).symbol.contains(queryText)) {
                    filtered.add(coin)
                }
            }
            shown.element = filtered
        }
        val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
        val columnPolicy = u.s_2.a(u.j_2.c, Z.c_2.x, composer, 0)
        val columnHash = composer.P
        val columnLocals = composer.n()
        val columnModifier = Z.a_2.c(composer, fillMaxSize)
        val constructor = x0.i_2.b
        // Each layout node follows one sequence: open with W, create it with m(constructor) when
        // O_3 is true or take the g0 path otherwise, then set the measure policy, locals, hash and
        // modifier. This column stays open until composer.q(true) near the end.
        composer.W()
        if (composer.O_3) {
            composer.m(constructor)
        } else {
            composer.g0()
        }
        val setMeasurePolicy = x0.i_2.e
        N.b_2.y(composer, setMeasurePolicy, columnPolicy)
        val setLocals = x0.i_2.d
        N.b_2.y(composer, setLocals, columnLocals)
        val setHash = x0.i_2.f
        // The hash is written only when O_3 is true or the stored value differs from columnHash.
        // When it is unchanged, Kn.s is not called.
        if (composer.O_3 || composer.I() != columnHash) {
            Kn.s(columnHash, composer, columnHash, setHash)
        }
        val setModifier = x0.i_2.c
        N.b_2.y(composer, setModifier, columnModifier)
        val base = Z.m_2.a
        // The tool row spans the full width at a height of 52, with screen padding on the left and
        // 4 on the right.
        val toolRow_modifier = androidx.compose.foundation.layout.d_2.c(androidx.compose.foundation.layout.d_2.b(base, 1.0f), 52f)
        val screenPadding = Dimens.screenPadding
        val smallPadding = 4f
        val toolRow_padded = androidx.compose.foundation.layout.c_2.i(toolRow_modifier, screenPadding, 0.0f, smallPadding, 0.0f, 10)
        val centerVertically = Z.c_2.v
        val start = u.j_2.a
        val toolRowPolicy = u.N_2.a(start, centerVertically, composer, 48)
        val toolRowHash = composer.P
        val toolRowLocals = composer.n()
        val toolRowModifier = Z.a_2.c(composer, toolRow_padded)
        composer.W()
        if (composer.O_3) {
            composer.m(constructor)
        } else {
            composer.g0()
        }
        N.b_2.y(composer, setMeasurePolicy, toolRowPolicy)
        N.b_2.y(composer, setLocals, toolRowLocals)
        if (composer.O_3 || composer.I() != toolRowHash) {
            Kn.s(toolRowHash, composer, toolRowHash, setHash)
        }
        N.b_2.y(composer, setModifier, toolRowModifier)
        f4.a_2.e(30, null, 0.0f, false, composer, 6, 14)
        val space = 10f
        u.c_2.b(composer, androidx.compose.foundation.layout.d_2.k(base, space))
        // The title is built in three runs: "SMH " and "Pro" use the bold weight, "Signal " uses
        // M0.k_2.o, and "Pro" takes the accent colour instead of white.
        val title = I0.d_2()
        val titleText = title.l
        val white = g0.q_2.c
        val bold = M0.k_2.q
        val smhStyle = title.c(I0.D_2(white, 0L, bold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65530))
        // Each append sits in try/finally, so title.b receives the value from title.c even if the
        // append throws.
        val afterSmh = try {
            titleText.append("SMH ")
        } finally {
            title.b(smhStyle)
        }
        val signalStyle = title.c(I0.D_2(white, 0L, M0.k_2.o, null, null, null, null, 0L, null, null, null, 0L, null, null, 65530))
        val afterSignal = try {
            afterSmh.append("Signal ")
        } finally {
            title.b(signalStyle)
        }
        val proStyle = title.c(I0.D_2(AppColors.accent, 0L, bold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65530))
        try {
            afterSignal.append("Pro")
        } finally {
            title.b(proStyle)
        }
        val annotString = title.d()
        val titleSize = N4.b_2.y(19)
        h1_2.c(annotString, u.P_2.a(1.0f), 0L, titleSize, 0L, 0L, 2, false, 1, 0, null, null, null, composer, 3072)
        // The countdown uses whole seconds. If nextScanAt is 65,500 ms after nowHolder, integer
        // division gives 65. A scan time already past gives a negative value, which is clamped to
        // 0.
        val untilNext = ((scanState.value as ScanState).nextScanAt - nowHolder.g()) / 1000
        val secondsUntil = if (untilNext < 0L) 0L else untilNext
        // Scanning takes precedence: while a scan runs, the countdown is hidden even when
        // auto-scan is on.
        val statusText = if ((scanState.value as ScanState).scanning) {
            "Scanning\u2026"
        } else if ((settings.value as Settings).autoScan) {
            "Next scan ${secondsUntil}s"
        } else {
            "Auto-scan off"
        }
        val muted = AppColors.muted
        h1_2.b(statusText, null, muted, N4.b_2.y(12), null, null, 0L, null, 0L, 0, false, 1, 0, null, composer, 3456, 3072, 122866)
        val uiChanged = composer.j(ui)
        var scanNowAction = composer.I()
        // The callback is rebuilt when composer.j(ui) reports a change, so it always holds the
        // current ui.
        if (uiChanged || scanNowAction === empty) {
            scanNowAction = ReloadAction(ui, 7)
            composer.d0(scanNowAction)
        }
        // The "scanNow" tag is attached to the button's modifier, so anything that finds the
        // button by that tag depends on this string.
        E0_2.d(scanNowAction as Function0<*>, androidx.compose.ui.platform.a_2.a(base, "scanNow"), false, null, scanNowLabel, composer, 196656, 28)
        // Closes the tool row opened above, which returns the following nodes to the column.
        composer.q(true)
        // The stats row is given f4.a_2.M(composer) and true through f4.a_2.Q, plus the screen and
        // small padding, with 6 between cells.
        val statsRow_modifier = androidx.compose.foundation.layout.c_2.g(f4.a_2.Q(androidx.compose.foundation.layout.d_2.b(base, 1.0f), f4.a_2.M(composer), true, false), screenPadding, smallPadding)
        val statsRowPolicy = u.N_2.a(u.g_2(6f), Z.c_2.u, composer, 6)
        val statsRowHash = composer.P
        val statsRowLocals = composer.n()
        val statsRowModifier = Z.a_2.c(composer, statsRow_modifier)
        composer.W()
        if (composer.O_3) {
            composer.m(constructor)
        } else {
            composer.g0()
        }
        N.b_2.y(composer, setMeasurePolicy, statsRowPolicy)
        N.b_2.y(composer, setLocals, statsRowLocals)
        if (composer.O_3 || composer.I() != statsRowHash) {
            Kn.s(statsRowHash, composer, statsRowHash, setHash)
        }
        N.b_2.y(composer, setModifier, statsRowModifier)
        val cpi: Cpi? = (scanState.value as ScanState).macro.cpi
        val cpiText: String
        // A missing CPI shows an ellipsis. Otherwise the value is formatted and followed by a
        // label derived from its period.
        if (cpi != null) {
            val cpiValue = NumberFormats.formatFixed(1, cpi.yoy)
            cpiText = "$cpiValue% ${f4.a_2.J(cpi.date)}"
        } else {
            cpiText = "\u2026"
        }
        f4.a_2.i("CPI", cpiText, null, null, 0L, composer, 6, 28)
        val fearGreed: FearGreed? = (scanState.value as ScanState).macro.fg
        val fearGreedText: String = if (fearGreed != null) {
            // NumberFormats.format can return null here, and in that case the cell falls back to
            // the same ellipsis as a missing reading.
            NumberFormats.formatFixed(0, fearGreed.value) ?: "\u2026"
        } else {
            "\u2026"
        }
        f4.a_2.i("Fear & Greed", fearGreedText, null, null, 0L, composer, 6, 28)
        // These three cells pass the matching alerts flag from ScanState as their fourth argument.
        // The other cells pass null there.
        f4.a_2.i("Whales 15m", (scanState.value as ScanState).whales15m.toString(), null, (scanState.value as ScanState).streams.whale, 0L, composer, 6, 20)
        f4.a_2.i("Liq 15m", "L ${NumberFormats.formatCompact((scanState.value as ScanState).liqLong15m)} / S ${NumberFormats.formatCompact((scanState.value as ScanState).liqShort15m)}", null, (scanState.value as ScanState).streams.liq, 0L, composer, 6, 20)
        f4.a_2.i("BTC 100+", (scanState.value as ScanState).onchain30m.toString(), null, (scanState.value as ScanState).streams.chain, 0L, composer, 6, 20)
        // Accuracy of live resolved picks
        val accuracy: Double? = if (closed == 0) {
            null
        } else {
            // If closed is 0, accuracy is null, which avoids dividing by zero. With 7 wins out of
            // 10 closed, it is 7.0 / 10 * 100 = 70.0 before formatting.
            wins.toDouble() / closed * 100
        }
        // The text shows the percentage followed by the raw counts, such as "(7/10)". With nothing
        // closed it shows a dash.
        val accText: String = accuracy?.let { "${NumberFormats.formatFixed(0, it)}% ($wins/$closed)" } ?: "–"
        f4.a_2.i("Live accuracy", accText, null, null, 0L, composer, 6, 28)
        // Closes the stats row.
        composer.q(true)
        val timeframes = Settings.timeframes
        val timeframe = (settings.value as Settings).timeframe
        var timeframeLabel = composer.I()
        if (timeframeLabel === empty) {
            timeframeLabel = UiMappers(13)
            composer.d0(timeframeLabel)
        }
        val uiChanged2 = composer.j(ui)
        var onTimeframe = composer.I()
        if (uiChanged2 || onTimeframe === empty) {
            // The timeframe handler is rebuilt whenever ui changes. The label mapper is built only
            // once because it takes no inputs.
            onTimeframe = StateEventHandler(ui, 0)
            composer.d0(onTimeframe)
        }
        // The timeframe selector gets the full Settings.timeframes list and the current selection
        // from the settings source.
        p0.c_2.e(timeframes, timeframe, timeframeLabel as Function1<*, *>, onTimeframe as Function1<*, *>, androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.d_2.b(base, 1.0f), screenPadding, smallPadding), "Timeframe", 44f, composer, 1794432, 0)
        val searchRow_modifier = androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.d_2.b(base, 1.0f), screenPadding, smallPadding)
        val searchRowPolicy = u.N_2.a(start, centerVertically, composer, 48)
        val searchRowHash = composer.P
        val searchRowLocals = composer.n()
        val searchRowModifier = Z.a_2.c(composer, searchRow_modifier)
        composer.W()
        if (composer.O_3) {
            composer.m(constructor)
        } else {
            composer.g0()
        }
        N.b_2.y(composer, setMeasurePolicy, searchRowPolicy)
        N.b_2.y(composer, setLocals, searchRowLocals)
        if (composer.O_3 || composer.I() != searchRowHash) {
            Kn.s(searchRowHash, composer, searchRowHash, setHash)
        }
        N.b_2.y(composer, setModifier, searchRowModifier)
        val queryValue = query.value as String
        // onQuery is rebuilt whenever composer.h(query) reports a change, so it always writes to
        // the current query holder.
        val queryChanged = composer.h(query)
        var onQuery = composer.I()
        if (queryChanged || onQuery === empty) {
            onQuery = SettingUpdater(query, 1)
            composer.d0(onQuery)
        }
        p0.c_2.g(queryValue, onQuery as Function1<*, *>, "Search coin", androidx.compose.ui.platform.a_2.a(u.P_2.a(1.0f), "search"), false, searchIcon, null, composer, 196992, 80)
        u.c_2.b(composer, androidx.compose.foundation.layout.d_2.k(base, Dimens.spacing))
        // The filter offers exactly two values. The selected value is whatever signalsOnly
        // currently holds, and onFilter writes the choice back into it.
        val filterOptions = listOf(false, true)
        val signalsOnlyValue = signalsOnly.value as Boolean
        var filterLabel = composer.I()
        if (filterLabel === empty) {
            filterLabel = UiMappers(14)
            composer.d0(filterLabel)
        }
        val signalsOnlyChanged = composer.h(signalsOnly)
        var onFilter = composer.I()
        if (signalsOnlyChanged || onFilter === empty) {
            onFilter = SettingUpdater(signalsOnly, 2)
            composer.d0(onFilter)
        }
        p0.c_2.e(filterOptions, signalsOnlyValue, filterLabel as Function1<*, *>, onFilter as Function1<*, *>, androidx.compose.foundation.layout.d_2.k(base, 148f), "Filter", 0.0f, composer, 221574, 64)
        // Closes the search row.
        composer.q(true)
        val lastError: String? = (scanState.value as ScanState).error
        // The two branches open with distinct keys, 1816422978 and 1816422979, and both are closed
        // by the composer.q(false) after the if.
        if (lastError == null) {
            composer.T(1816422978)
        } else {
            composer.T(1816422979)
            val danger = AppColors.danger
            val errorSize = N4.b_2.y(13)
            val medium = M0.k_2.p
            // The error banner spans the full width with screen padding on the sides. It has the
            // danger colours, rounded corners of 10 and inner padding of 10.
            h1_2.b(lastError, androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.h(androidx.compose.foundation.layout.d_2.b(base, 1.0f), screenPadding, 0.0f, 2), AppColors.dangerSurface, A.e_2.b(space)), space), danger, errorSize, medium, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131024)
        }
        composer.q(false)
        val signalCount = (scanState.value as ScanState).signals.size
        // A count of exactly 1 drops the plural "s". So 0 gives "0 signals" and 1 gives "1
        // signal".
        val plural = if ((scanState.value as ScanState).signals.size == 1) "" else "s"
        val coinCount = (scanState.value as ScanState).coins.size
        val threshold = (settings.value as Settings).minAccuracy
        // These counts come from ScanState.signals and ScanState.coins, not from the filtered
        // list, so the line does not change with the search or the toggle.
        val sumLine = "$signalCount signal$plural · $coinCount coins · signal at $threshold%+ · " +
            p0.c_2.G((settings.value as Settings).timeframe).label
        val summarySize = N4.b_2.y(12)
        h1_2.b(sumLine, androidx.compose.foundation.layout.c_2.g(base, screenPadding, smallPadding), muted, summarySize, null, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 3504, 3120, 120816)
        var refreshingSlot = composer.I()
        if (refreshingSlot === empty) {
            // The refresh flag starts at false and is stored once, so the same holder is shared by
            // both effects and the refresh callback.
            refreshingSlot = N.b_2.t(false)
            composer.d0(refreshingSlot)
        }
        val refreshing = refreshingSlot as N.Z_2
        val scanning: Boolean = (scanState.value as ScanState).scanning
        val scanStateChanged = composer.h(scanState)
        var scanEndEffect = composer.I()
        if (scanStateChanged || scanEndEffect === empty) {
            // This effect is rebuilt when composer.h(scanState) reports a change. It is handed
            // scanning as its key, so a change in the scanning state re-keys it.
            scanEndEffect = StateResetSuspend(scanState, refreshing, null)
            composer.d0(scanEndEffect)
        }
        N.b_2.g(composer, scanEndEffect as Function2<*, *, *>, scanning)
        val refreshingValue = refreshing.value as Boolean
        val uiChanged3 = composer.j(ui)
        var refreshEffect = composer.I()
        if (uiChanged3 || refreshEffect === empty) {
            // The second effect is keyed on the current refresh flag, and it is handed both ui and
            // the flag holder.
            refreshEffect = DelayedFlagReset(ui, refreshing, null)
            composer.d0(refreshEffect)
        }
        N.b_2.g(composer, refreshEffect as Function2<*, *, *>, refreshingValue)
        val isRefreshing = refreshing.value as Boolean
        val uiChanged4 = composer.j(ui)
        var onRefresh = composer.I()
        if (uiChanged4 || onRefresh === empty) {
            // The refresh callback gets the same holder, so the flag it writes is the one both
            // effects observe.
            onRefresh = ReloadAction(ui, refreshing, 0)
            composer.d0(onRefresh)
        }
        if (!(1.0f > 0.0)) {
            v.a_2.a("invalid weight; must be greater than zero")
        }
        // The list takes weight 1, which fills the height left between the summary line and the
        // footer. Its content receives the shown reference, so it sees the filters applied on this
        // pass.
        L.i_2.a(isRefreshing, onRefresh as Function0<*>, LayoutWeightElement(1.0f, true), null, null, null,
            V.k_2.d(-1354436094, PullToRefreshContent(shown, scanState, signalsOnly, settings, onOpen, entryPrices), composer), composer, 1572864)
        // The footer is the last child of the column and sits below the weighted list.
        Footer.show(ui.footerModel as FooterModel, null, composer, 48)
        // Closes the column opened at the start of the body.
        composer.q(true)
    } else {
        // This runs only when composer.L returned false, and none of the content above is built on
        // that path.
        composer.O()
    }
    val endMarker = composer.s()
    if (endMarker != null) {
        // The block gets the same ui, onOpen and i that this call received, so a later run starts
        // from these inputs. It is attached only when composer.s() returns non-null.
        endMarker.d = SignalContentRestart(ui, onOpen, i, 0)
    }
}
