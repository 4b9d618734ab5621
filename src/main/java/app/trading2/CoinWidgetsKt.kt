/*
 * Draws three trading-screen widgets with Compose and formats signed dollar amounts for display.
 * renderTabRow builds a weighted row of text tabs and calls onSelect with a tab's index when it is
 * clicked. renderStatCard puts a title and value beside a switch. renderHistorySection reads the
 * signal list from the holder's MarketScanner, counts wins, closed and open signals, and shows a
 * header, a stats row, a note, a history list and an optional confirmation dialog. Each render
 * function ends by storing, in composer.s()'s d field, an object built from its own arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("CoinWidgetsKt")
@file:JvmMultifileClass

package app.trading2

import J.E0_2
import J.h1_2
import N.s0_2
import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.LocalContext
import app.state.SavedStateSaver
import app.ui2.ScreenComposables
import app.ui2.ClearHistoryLambda
import app.ui.DispatchLambda
import app.ui.ActionLambda
import app.chart.ChartDimens
import app.chart.ExportActions
import app.chart.TabRowCallbackLambda
import app.trading2.ControlButtons
import app.trading2.OrderSubmitAction
import app.trading2.DeferredCallbackAction
import app.trading2.ChartPointAction
import app.candles.MarketScanner
import chart.ClearHistoryFactory
import app.main.AppViewModelHolder
import app.quant.NumberFormats
import app.theme.Colors
import com.google.android.gms.internal.ads.Kn
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Each of these top-level values wraps a fixed int and a SavedStateSaver or ScreenComposables
 * instance with its own small int in a V.e_2, always with false as the third argument; most are
 * not read in this file.
 */
val BackButtonContent: V.e_2 = V.e_2(617165388, SavedStateSaver(12), false)

val SimulateButtonColors: V.e_2 = V.e_2(1660739052, ScreenComposables(2), false)

val ChartTopBarContent: V.e_2 = V.e_2(-41464151, SavedStateSaver(13), false)

val ChartActionContent: V.e_2 = V.e_2(-417224926, SavedStateSaver(14), false)

val clearLogsIcon: V.e_2 = V.e_2(-15005252, SavedStateSaver(15), false)

val ReportTabContent: V.e_2 = V.e_2(-903290453, ScreenComposables(3), false)

val IndicatorsTabContent: V.e_2 = V.e_2(-1052904352, ScreenComposables(4), false)

val BacktestTabContent: V.e_2 = V.e_2(2049267738, ScreenComposables(5), false)

val SimulationTabContent: V.e_2 = V.e_2(-271199345, ScreenComposables(6), false)

val OutlookTabContent: V.e_2 = V.e_2(158037854, ScreenComposables(7), false)

val MetricsTabContent: V.e_2 = V.e_2(1789451193, SavedStateSaver(16), false)

val TargetsTabContent: V.e_2 = V.e_2(-2031997160, SavedStateSaver(17), false)

val ProbabilityTabContent: V.e_2 = V.e_2(346587967, SavedStateSaver(18), false)

val historyContentKeyN: V.e_2 = V.e_2(408273037, ScreenComposables(8), false)

val BodyTextStyle: V.e_2 = V.e_2(641030304, ScreenComposables(9), false)

val EmptyStateContent: V.e_2 = V.e_2(710678178, ScreenComposables(10), false)

val ErrorStateContent: V.e_2 = V.e_2(1624759847, SavedStateSaver(19), false)

val historyContentKeyR: V.e_2 = V.e_2(-1722362366, ScreenComposables(11), false)

val LoadingStateContent: V.e_2 = V.e_2(858127517, ScreenComposables(12), false)

val DisclaimerContent: V.e_2 = V.e_2(1835780141, ScreenComposables(13), false)

val historyContentKeyU: V.e_2 = V.e_2(-457300885, ScreenComposables(14), false)

/**
 * Passed to the clear-history dialog in renderHistorySection, together with FooterContent below.
 */
val clearButtonContentKeyV: V.e_2 = V.e_2(1654730374, SavedStateSaver(20), false)

val FooterContent: V.e_2 = V.e_2(508189861, SavedStateSaver(21), false)

fun renderTabRow(tabs: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit, composer: N.o_2, changed: Int) {
    // One shape is used both for every tab's underline and for the border line drawn under the
    // whole row.
    val shape: g0.E_2 = g0.m_2.a
    composer.U(-114362975)
    // Only selectedIndex adds bits here (32 or 16). The row is skipped when (dirty and 0x93)
    // equals 146. For example, with selectedIndex reported unchanged (16), the skip also needs
    // bits 2 and 128 from changed, with bit 1 clear.
    val dirty = changed or (if (composer.f(selectedIndex)) 32 else 16)
    if (composer.L(dirty and 1, (dirty and 0x93) != 146)) {
        val modifier = Z.m_2.a
        val rowModifier = androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.d_2.b(modifier, 1.0f),
                0.0f, 12f, 0.0f, 0.0f, 13)
        val measurePolicy = u.N_2.a(u.j_2.a, Z.c_2.u, composer, 0)
        val keyHash = composer.P
        val localMap = composer.n()
        val materialized = Z.a_2.c(composer, rowModifier)
        val nodeFactory = x0.i_2.b
        // Create the row node on first composition, reuse it afterwards.
        composer.W()
        if (composer.O_3) {
            composer.m(nodeFactory)
        } else {
            composer.g0()
        }
        N.b_2.y(composer, x0.i_2.e, measurePolicy)
        N.b_2.y(composer, x0.i_2.d, localMap)
        val setKeyHash = x0.i_2.f
        if (composer.O_3 || composer.I() != keyHash) {
            Kn.s(keyHash, composer, keyHash, setKeyHash)
        }
        N.b_2.y(composer, x0.i_2.c, materialized)
        composer.T(-392028702)
        val iterator = tabs.iterator()
        var index = 0
        while (iterator.hasNext()) {
            val item = iterator.next()
            val nextIndex = index + 1
            if (index < 0) {
                N4.b_2.N()
                throw NullPointerException()
            }
            val label: String = item
            if (!(1.0f > 0.0)) {
                v.a_2.a("invalid weight; must be greater than zero")
            }
            // Every tab gets weight 1.0 with fill true, so the tabs split the row evenly; with
            // three tabs each takes a third.
            val element = LayoutWeightElement(1.0f, true)
            // The click object is rebuilt only when composer.f(index) reports a change or
            // composer.I() returns N.k_2.a. Otherwise the stored DeferredCallbackAction, which
            // pairs onSelect with this tab's index, is reused.
            val indexChanged = composer.f(index)
            var onClick = composer.I()
            if (indexChanged || onClick == N.k_2.a) {
                onClick = DeferredCallbackAction(onSelect, index)
                composer.d0(onClick)
            }
            val tabModifier = androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.c_2.h(androidx.compose.foundation.a_2.e(element, null,
                            onClick as () -> Unit, 7), 0.0f, 10f, 1), "tab_" + label)
            val horizontalAlignment = Z.c_2.y
            val columnPolicy = u.s_2.a(u.j_2.c, horizontalAlignment, composer, 48)
            val tabKeyHash = composer.P
            val tabLocalMap = composer.n()
            val tabMaterialized = Z.a_2.c(composer, tabModifier)
            val tabNodeFactory = x0.i_2.b
            composer.W()
            if (composer.O_3) {
                composer.m(tabNodeFactory)
            } else {
                composer.g0()
            }
            N.b_2.y(composer, x0.i_2.e, columnPolicy)
            N.b_2.y(composer, x0.i_2.d, tabLocalMap)
            val setTabKeyHash = x0.i_2.f
            if (composer.O_3 || composer.I() != tabKeyHash) {
                Kn.s(tabKeyHash, composer, tabKeyHash, setTabKeyHash)
            }
            N.b_2.y(composer, x0.i_2.c, tabMaterialized)
            // The selected tab's text uses TextPrimary and all other tabs use TextSecondary. The
            // same index test picks the underline color further down.
            val textColor = if (index == selectedIndex) Colors.TextPrimary else Colors.TextSecondary
            val fontWeight = M0.k_2.p
            h1_2.b(label, null, textColor, N4.b_2.y(14), fontWeight,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026)
            // Leaves a 6-unit gap between the label and the underline.
            u.c_2.b(composer, androidx.compose.foundation.layout.d_2.c(modifier, 6f))
            // Underline under the tab, visible only for the selected one.
            u.o_2.a(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.c(androidx.compose.foundation.layout.d_2.b(modifier, 0.7f), 2f), if (index == selectedIndex) Colors.Accent else g0.q_2.f, shape), composer, 0)
            // Closes this tab's column node, opened inside the loop, before the next tab starts.
            composer.q(true)
            index = nextIndex
        }
        // Once the loop ends, these two calls close the group opened by composer.T and then the
        // row node.
        composer.q(false)
        composer.q(true)
        u.o_2.a(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.c(androidx.compose.foundation.layout.d_2.b(modifier, 1.0f), 1f), Colors.Outline, shape), composer, 6)
    } else {
        composer.O()
    }
    val scope: s0_2? = composer.s()
    if (scope != null) {
        // TabRowCallbackLambda receives the original changed value, not dirty, together with the
        // same tabs, selectedIndex and onSelect.
        scope.d = TabRowCallbackLambda(tabs, selectedIndex, onSelect, changed)
    }
}

/** A row with a title, a description and a switch. */
fun renderStatCard(label: String, value: String, checked: Boolean, tag: String, onCheckedChange: (Boolean) -> Unit, composer: N.o_2, changed: Int) {
    composer.U(969278669)
    // Only checked (256 or 128) and onCheckedChange (16384 or 8192) add bits. The skip test
    // against 0x2493 expects 9362, so bits 16 and 1024 can only come from changed.
    val dirty = changed or (if (composer.i(checked)) 256 else 128) or (if (composer.j(onCheckedChange)) 16384 else 8192)
    if (composer.L(dirty and 1, (dirty and 0x2493) != 9362)) {
        val modifier = Z.m_2.a
        val rowModifier = androidx.compose.foundation.layout.c_2.h(androidx.compose.foundation.layout.d_2.b(modifier, 1.0f),
                0.0f, 8f, 1)
        val verticalAlignment = Z.c_2.v
        val measurePolicy = u.N_2.a(u.j_2.a, verticalAlignment, composer, 48)
        val keyHash = composer.P
        val localMap = composer.n()
        val materialized = Z.a_2.c(composer, rowModifier)
        val nodeFactory = x0.i_2.b
        composer.W()
        if (composer.O_3) {
            composer.m(nodeFactory)
        } else {
            composer.g0()
        }
        val setMeasurePolicy = x0.i_2.e
        N.b_2.y(composer, setMeasurePolicy, measurePolicy)
        val setLocalMap = x0.i_2.d
        N.b_2.y(composer, setLocalMap, localMap)
        val setKeyHash = x0.i_2.f
        if (composer.O_3 || composer.I() != keyHash) {
            Kn.s(keyHash, composer, keyHash, setKeyHash)
        }
        val setModifier = x0.i_2.c
        N.b_2.y(composer, setModifier, materialized)
        if (!(1.0f > 0.0)) {
            v.a_2.a("invalid weight; must be greater than zero")
        }
        // The text column takes weight 1.0, so it fills whatever width the switch leaves.
        // ChartDimens.gap is its one non-zero padding value.
        val textModifier = androidx.compose.foundation.layout.c_2.i(LayoutWeightElement(1.0f, true), 0.0f, 0.0f,
                ChartDimens.gap, 0.0f, 11)
        val columnPolicy = u.s_2.a(u.j_2.c, Z.c_2.x, composer, 0)
        val textKeyHash = composer.P
        val textLocalMap = composer.n()
        val textMaterialized = Z.a_2.c(composer, textModifier)
        composer.W()
        if (composer.O_3) {
            composer.m(nodeFactory)
        } else {
            composer.g0()
        }
        N.b_2.y(composer, setMeasurePolicy, columnPolicy)
        N.b_2.y(composer, setLocalMap, textLocalMap)
        if (composer.O_3 || composer.I() != textKeyHash) {
            Kn.s(textKeyHash, composer, textKeyHash, setKeyHash)
        }
        N.b_2.y(composer, setModifier, textMaterialized)
        val titleColor = Colors.TextPrimary
        // The title is drawn at 15 and the value at 12. titleColor and valueColor are used again
        // below as the first and third colors passed to E0_2.g for the switch.
        h1_2.b(label, null, titleColor, N4.b_2.y(15), null, null,
                0L, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131058)
        val valueColor = Colors.TextSecondary
        h1_2.b(value, null, valueColor, N4.b_2.y(12), null, null,
                0L, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131058)
        composer.q(true)
        // The shifts move the parameter bits into the positions the switch call expects. For
        // example, checked reported changed (256) shifts by 6 to 4 and survives the mask 14, and
        // an unchanged callback (8192) shifts by 9 to 16 and survives the mask 112, giving 20.
        val checkedFlags = dirty shr 6
        val callbackFlags = dirty shr 9
        val checkedTrack = Colors.AccentMuted
        val uncheckedTrack = Colors.SurfaceVariant
        val uncheckedBorder = Colors.Outline
        // The caller's tag goes on the switch alone, not on the whole row.
        androidx.compose.material3.a_2.a(checked, onCheckedChange, androidx.compose.ui.platform.a_2.a(modifier, tag), false,
                E0_2.g(titleColor, checkedTrack, valueColor, uncheckedTrack, uncheckedBorder, composer), composer, (checkedFlags and 14) or (callbackFlags and 112))
        composer.q(true)
    } else {
        composer.O()
    }
    val scope: s0_2? = composer.s()
    if (scope != null) {
        // All six arguments, including the untouched changed value, are stored in
        // OrderSubmitAction.
        scope.d = OrderSubmitAction(label, value, checked, tag, onCheckedChange, changed)
    }
}

/** "Live track record": win rate, wins and open signals, plus the history of every saved signal. */
fun renderHistorySection(holder: AppViewModelHolder, composer: N.o_2, changed: Int) {
    // The cast runs before any composer call, so a holder whose model is not a MarketScanner
    // throws ClassCastException at once.
    val scanner = holder.model as MarketScanner
    composer.U(1393434359)
    // The holder is the only parameter tested. If it is reported unchanged (2) and bit 1 is clear,
    // the else branch runs composer.O() and nothing below is built.
    val dirty = changed or (if (composer.j(holder)) 4 else 2)
    if (composer.L(dirty and 1, (dirty and 3) != 2)) {
        val signals = a.a_2.p(scanner.signalsView, composer)
        val context = composer.l(LocalContext) as Context
        val inputs = arrayOf<Any>()
        var initialDialogState = composer.I()
        val empty = N.k_2.a
        // ClearHistoryFactory(14) is created and handed to composer.d0 only when composer.I()
        // returns N.k_2.a; later passes reuse the object read back.
        if (initialDialogState == empty) {
            initialDialogState = ClearHistoryFactory(14)
            composer.d0(initialDialogState)
        }
        // Whether the clear-history confirmation dialog is shown; survives recreation.
        val showClearDialog = p0.c_2.K(inputs as Array<Any?>, null, initialDialogState as () -> N.Z_2, composer, 0, 6) as N.Z_2
        // Win, closed and open counts are derived from signals.value each time this branch runs,
        // so they follow the current list.
        val stats = MarketScanner.countSignalOutcomes(signals.value)
        val wins = stats.wins
        val closed = stats.closed
        // Because of Locale.US, month names stay in English on any device, for example "Mar 5,
        // 14:07".
        val format = SimpleDateFormat("MMM d, HH:mm", Locale.US)
        val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
        val columnPolicy = u.s_2.a(u.j_2.c, Z.c_2.x, composer, 0)
        val keyHash = composer.P
        val localMap = composer.n()
        val materialized = Z.a_2.c(composer, fillMaxSize)
        val nodeFactory = x0.i_2.b
        composer.W()
        if (composer.O_3) {
            composer.m(nodeFactory)
        } else {
            composer.g0()
        }
        val setMeasurePolicy = x0.i_2.e
        N.b_2.y(composer, setMeasurePolicy, columnPolicy)
        val setLocalMap = x0.i_2.d
        N.b_2.y(composer, setLocalMap, localMap)
        val setKeyHash = x0.i_2.f
        if (composer.O_3 || composer.I() != keyHash) {
            Kn.s(keyHash, composer, keyHash, setKeyHash)
        }
        val setModifier = x0.i_2.c
        N.b_2.y(composer, setModifier, materialized)
        val modifier = Z.m_2.a
        val headerModifier = androidx.compose.foundation.layout.d_2.c(androidx.compose.foundation.layout.d_2.b(modifier,
                1.0f), 52f)
        val horizontalPadding = 16f
        val paddedHeader = androidx.compose.foundation.layout.c_2.i(headerModifier, horizontalPadding,
                0.0f, 4f, 0.0f, 10)
        val verticalAlignment = Z.c_2.v
        val headerPolicy = u.N_2.a(u.j_2.a, verticalAlignment, composer, 48)
        val headerKeyHash = composer.P
        val headerLocalMap = composer.n()
        val headerMaterialized = Z.a_2.c(composer, paddedHeader)
        composer.W()
        if (composer.O_3) {
            composer.m(nodeFactory)
        } else {
            composer.g0()
        }
        N.b_2.y(composer, setMeasurePolicy, headerPolicy)
        N.b_2.y(composer, setLocalMap, headerLocalMap)
        if (composer.O_3 || composer.I() != headerKeyHash) {
            Kn.s(headerKeyHash, composer, headerKeyHash, setKeyHash)
        }
        N.b_2.y(composer, setModifier, headerMaterialized)
        val titleColor = Colors.TextPrimary
        val titleSize = N4.b_2.y(20)
        val fontWeight = M0.k_2.p
        // The title gets weight 1.0, which pushes the share and clear buttons to the row's end.
        h1_2.b("Live track record", u.P_2.a(1.0f), titleColor, titleSize, fontWeight,
                null, 0L, null, 0L, 0, false, 1, 0, null, composer, 200070, 3072, 122832)
        // hasItems is false for an empty list and is passed to E0_2.d together with the share
        // click. The clear button below repeats the same emptiness check.
        val hasItems = !signals.value.isEmpty()
        val shareModifier = androidx.compose.ui.platform.a_2.a(modifier, "share")
        val shareChanged = composer.h(signals) or composer.j(context)
        var onShare = composer.I()
        // ActionLambda(10, context, signals) is rebuilt when either signals or context is reported
        // changed, or when no object is stored yet.
        if (shareChanged || onShare == empty) {
            onShare = ActionLambda(10, context, signals)
            composer.d0(onShare)
        }
        val shareClick = onShare as () -> Unit
        val shareIcon = V.k_2.d(-198286226, ExportActions(signals, 3), composer)
        E0_2.d(shareClick, shareModifier, hasItems, null, shareIcon, composer,
                196656, 24)
        val hasItems2 = !signals.value.isEmpty()
        val clearModifier = androidx.compose.ui.platform.a_2.a(modifier, "clearHistory")
        val clearChanged = composer.h(showClearDialog)
        var onClear = composer.I()
        // Clicking clear only goes through ClearHistoryLambda with showClearDialog. No signal is
        // removed here; that is left to the dialog's confirm content.
        if (clearChanged || onClear == empty) {
            onClear = ClearHistoryLambda(showClearDialog, 14)
            composer.d0(onClear)
        }
        val clearClick = onClear as () -> Unit
        val clearIcon = V.k_2.d(1337536421, ExportActions(signals, 4), composer)
        E0_2.d(clearClick, clearModifier, hasItems2, null, clearIcon, composer,
                196656, 24)
        composer.q(true)
        val statsModifier = androidx.compose.foundation.layout.d_2.b(modifier, 1.0f)
        val spacing = 8f
        // The stats row reuses the 16-unit padding value and the 8-unit spacing, and spaces its
        // three cells by that same 8.
        val paddedStats = androidx.compose.foundation.layout.c_2.g(statsModifier, horizontalPadding, spacing)
        val statsPolicy = u.N_2.a(u.g_2(spacing), Z.c_2.u, composer, 6)
        val statsKeyHash = composer.P
        val statsLocalMap = composer.n()
        val statsMaterialized = Z.a_2.c(composer, paddedStats)
        composer.W()
        if (composer.O_3) {
            composer.m(nodeFactory)
        } else {
            composer.g0()
        }
        N.b_2.y(composer, setMeasurePolicy, statsPolicy)
        N.b_2.y(composer, setLocalMap, statsLocalMap)
        if (composer.O_3 || composer.I() != statsKeyHash) {
            Kn.s(statsKeyHash, composer, statsKeyHash, setKeyHash)
        }
        N.b_2.y(composer, setModifier, statsMaterialized)
        // No closed signals yet means there is no win rate to show.
        val number: Double? = if (closed == 0) null else wins.toDouble() / closed * 100
        val winRate: String
        if (number != null) {
            val rate = number.toDouble()
            val symbols: DecimalFormatSymbols = NumberFormats.usSymbols
            winRate = NumberFormats.formatFixed(0, rate) + "%"
        } else {
            // The dash is shown whenever number is null, which happens only when closed is 0.
            winRate = "–"
        }
        StatRowSection("Win rate", winRate, u.P_2.a(1.0f),
                composer, 6)
        // Shows raw counts, for example "3/4", next to the percentage above.
        StatRowSection("Wins", "$wins/$closed",
                u.P_2.a(1.0f), composer, 6)
        // Open signals are counted separately and are not part of the closed total used for the
        // win rate.
        StatRowSection("Open", stats.open.toString(), u.P_2.a(1.0f),
                composer, 6)
        composer.q(true)
        val noteColor = Colors.TextSecondary
        val noteSize = N4.b_2.y(12)
        h1_2.b("Every signal is saved here and checked against the real price until it hits the target, the stop, or expires. This is the honest live result.", androidx.compose.foundation.layout.c_2.h(modifier, horizontalPadding, 0.0f, 2), noteColor, noteSize, null,
                null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3510, 0, 131056)
        val historyModifier = androidx.compose.ui.platform.a_2.a(fillMaxSize, "history")
        // The same 16-unit value is given four times for the list's content padding, and items are
        // spaced by 8.
        val contentPadding = u.J_2(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding)
        val itemSpacing = u.g_2(spacing)
        val historyChanged = composer.h(signals) or composer.j(format)
        var historyContent = composer.I()
        // DispatchLambda(10, signals, format) builds the list content. It is rebuilt when signals
        // or format is reported changed, and since format is created fresh on each pass, it is
        // passed anew every time.
        if (historyChanged || historyContent == empty) {
            historyContent = DispatchLambda(10, signals, format)
            composer.d0(historyContent)
        }
        F4.d_2.c(historyModifier, null, contentPadding, itemSpacing, null, null, false,
                null, historyContent as (Any?) -> Unit, composer, 24966)
        composer.q(true)
        // The dialog is built only while showClearDialog.value is true. Each branch calls
        // composer.T with its own key, and both are closed by the shared composer.q(false) after
        // the if.
        if (showClearDialog.value == true) {
            composer.T(948208221)
            val containerColor = Colors.Surface
            val dialogChanged = composer.h(showClearDialog)
            var onDismiss = composer.I()
            if (dialogChanged || onDismiss == empty) {
                // Uses the same ClearHistoryLambda class as the clear button, but with 15 instead
                // of 14.
                onDismiss = ClearHistoryLambda(showClearDialog, 15)
                composer.d0(onDismiss)
            }
            val dismissRequest = onDismiss as () -> Unit
            // Only the confirm content receives the holder; the dismiss content receives just the
            // dialog state.
            val confirmButton = V.k_2.d(1945925130, ControlButtons(holder, showClearDialog, 1), composer)
            val dismissButton = V.k_2.d(-347155896, ExportActions(showClearDialog, 5), composer)
            E0_2.a(dismissRequest, confirmButton,
                    null, dismissButton, clearButtonContentKeyV, FooterContent, null, containerColor, 0L, 0L, 0L, 0.0f, null, composer, 102435888)
        } else {
            composer.T(941272715)
        }
        composer.q(false)
    } else {
        composer.O()
    }
    val scope: s0_2? = composer.s()
    if (scope != null) {
        // ChartPointAction stores the holder and the original changed value, with 3 as its last
        // argument.
        scope.d = ChartPointAction(holder, changed, 3)
    }
}

/** Formats a signed dollar amount, e.g. "+$12.34" or "−$5.00". */
fun formatSignedDollars(d1: Double): String {
    // Zero and -0.0 both pass the >= test and get "+". Losses use the minus character "−" rather
    // than a hyphen, and Math.abs removes the number's own sign, so -5.0 becomes "−$5.00".
    val sign = if (d1 >= 0.0) "+" else "−"
    val symbols: DecimalFormatSymbols = NumberFormats.usSymbols
    return sign + "\$" + NumberFormats.formatFixed(2, Math.abs(d1))
}

/** Color for a signed amount: one for gains, one for losses, a neutral one for zero. */
fun pickSignColor(d1: Double): Long {
    val mode = Colors.mode
    if (d1 > 0.0) {
        return Colors.Profit
    }
    if (d1 < 0.0) {
        return Colors.Loss
    }
    // Reached for 0.0 and also for NaN, since both comparisons above are false for NaN.
    return Colors.TextSecondary
}
