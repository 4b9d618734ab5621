/*
 * Draws three trading-screen widgets with Compose and formats signed dollar amounts for display.
 * renderTabRow builds a weighted row of text tabs and calls onSelect with a tab's index when it is
 * clicked. renderStatCard puts a title and value beside a switch. renderHistorySection reads the
 * signal list from the holder's MarketScanner, counts wins, closed and open signals, and shows a
 * header, a stats row, a note, a history list and an optional confirmation dialog. Each render
 * function ends by storing, in composer.endRestartScope()'s block field, an object built from its own arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("CoinWidgetsKt")
@file:JvmMultifileClass

package app.trading2

import compose.material3.Material
import compose.material3.MaterialText
import compose.runtime.RestartScope
import android.content.Context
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
import viewmodel.AppViewModelHolder
import app.quant.NumberFormats
import app.theme.Colors
import app.util.Outlines
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import app.candles.CoinView
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.quant.Edge
import app.quant.FlowEdge
import app.ui.widgets.ResultTable
import app.trading2.ReloadAction
import app.candles.ScanState
import app.footer.Footer
import app.market2.Cpi
import app.market2.FearGreed
import app.market2.Settings
import app.ads.AdManager
import app.state.SaveFactory
import app.theme.AppColors
import app.theme.ColorValue
import app.theme.Tone
import app.ui.Dimens
import app.chart.SettingUpdater
import app.ui2.UiMappers
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import app.ui.theme.pickSignColor
import app.ui.widgets.MetricCard
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import app.market2.PaperTrader
import components.FieldLabel
import components.InputField
import app.routing.MessageBuffer
import logs.LogStore
import app.market2.LogLevel
import app.market2.computeStats
import app.candles.Timeframe
import app.quant.Risk
import app.quant.TradePlan
import app.quant.factorKeys
import app.quant.factorLabels
import app.ui.widgets.ContentBox
import app.ui.widgets.FieldSpacing
import app.ui.widgets.ProbabilityGauge
import app.ui.widgets.ScoreBar
import kotlin.math.abs
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.core.content.ContextCompat
import app.quant.Plan
import app.quant.ScanMode

/**
 * Each of these top-level values wraps a fixed int and a SavedStateSaver or ScreenComposables
 * instance with its own small int in a compose.runtime.ComposableLambdaAdapter, always with false as the third argument; most are
 * not read in this file.
 */
val BackButtonContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(617165388, SavedStateSaver(12), false)

val SimulateButtonColors: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(1660739052, ScreenComposables(2), false)

val ChartTopBarContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(-41464151, SavedStateSaver(13), false)

val ChartActionContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(-417224926, SavedStateSaver(14), false)

val clearLogsIcon: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(-15005252, SavedStateSaver(15), false)

val NothingLoggedContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(-903290453, ScreenComposables(3), false)

val IndicatorsTabContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(-1052904352, ScreenComposables(4), false)

val NoOpenTradesContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(2049267738, ScreenComposables(5), false)

val SimulationTabContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(-271199345, ScreenComposables(6), false)

val OutlookTabContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(158037854, ScreenComposables(7), false)

val MetricsTabContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(1789451193, SavedStateSaver(16), false)

val TargetsTabContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(-2031997160, SavedStateSaver(17), false)

val ProbabilityTabContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(346587967, SavedStateSaver(18), false)

val historyContentKeyN: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(408273037, ScreenComposables(8), false)

val BodyTextStyle: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(641030304, ScreenComposables(9), false)

val EmptyStateContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(710678178, ScreenComposables(10), false)

val ErrorStateContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(1624759847, SavedStateSaver(19), false)

val historyContentKeyR: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(-1722362366, ScreenComposables(11), false)

val NoSignalsContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(858127517, ScreenComposables(12), false)

val DisclaimerContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(1835780141, ScreenComposables(13), false)

val historyContentKeyU: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(-457300885, ScreenComposables(14), false)

/**
 * Passed to the clear-history dialog in renderHistorySection, together with FooterContent below.
 */
val clearButtonContentKeyV: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(1654730374, SavedStateSaver(20), false)

val FooterContent: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(508189861, SavedStateSaver(21), false)

fun renderTabRow(tabs: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit, composer: compose.runtime.ComposerAdapter, changed: Int) {
    // One shape is used both for every tab's underline and for the border line drawn under the
    // whole row.
    val shape: compose.graphics.GraphicsShape = compose.graphics.Shapes.rectangle
    composer.startRestartGroup(-114362975)
    // Only selectedIndex adds bits here (32 or 16). The row is skipped when (dirty and 0x93)
    // equals 146. For example, with selectedIndex reported unchanged (16), the skip also needs
    // bits 2 and 128 from changed, with bit 1 clear.
    val dirty = changed or (if (composer.changed(selectedIndex)) 32 else 16)
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
        val modifier = compose.ui.Modifiers.empty
        val rowModifier = compose.layout.Paddings.sidesOrZero(compose.layout.Sizes.fillMaxWidth(modifier, 1.0f),
                0.0f, 12f, 0.0f, 0.0f, 13)
        val measurePolicy = compose.layout.RowLayout.measurePolicy(compose.layout.Arrangements.start, compose.ui.Alignments.top, composer, 0)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = compose.ui.ComposedModifiers.materialize(composer, rowModifier)
        val nodeFactory = compose.ui.UiNodes.nodeConstructor
        // Create the row node on first composition, reuse it afterwards.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        compose.runtime.Nodes.setValue(composer, compose.ui.UiNodes.setMeasurePolicy, measurePolicy)
        compose.runtime.Nodes.setValue(composer, compose.ui.UiNodes.setResolvedCompositionLocals, localMap)
        val setKeyHash = compose.ui.UiNodes.setCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            Outlines.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
        }
        compose.runtime.Nodes.setValue(composer, compose.ui.UiNodes.setModifier, materialized)
        composer.startReplaceGroup(-392028702)
        val iterator = tabs.iterator()
        var index = 0
        while (iterator.hasNext()) {
            val item = iterator.next()
            val nextIndex = index + 1
            if (index < 0) {
                compose.ui.UiHelpers.throwIndexOverflow()
                throw NullPointerException()
            }
            val label: String = item
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight; must be greater than zero")
            }
            // Every tab gets weight 1.0 with fill true, so the tabs split the row evenly; with
            // three tabs each takes a third.
            val element = LayoutWeightElement(1.0f, true)
            // The click object is rebuilt only when composer.changed(index) reports a change or
            // composer.rememberedValue() returns Composer.Empty. Otherwise the stored DeferredCallbackAction, which
            // pairs onSelect with this tab's index, is reused.
            val indexChanged = composer.changed(index)
            var onClick = composer.rememberedValue()
            if (indexChanged || onClick == androidx.compose.runtime.Composer.Empty) {
                onClick = DeferredCallbackAction(onSelect, index)
                composer.updateRememberedValue(onClick)
            }
            val tabModifier = compose.ui.TestTags.testTag(compose.layout.Paddings.symmetricOrZero(compose.foundation.FoundationModifiers.clickable(element, null,
                            onClick as () -> Unit, 7), 0.0f, 10f, 1), "tab_" + label)
            val horizontalAlignment = compose.ui.Alignments.centerHorizontally
            val columnPolicy = compose.layout.ColumnLayout.measurePolicy(compose.layout.Arrangements.top, horizontalAlignment, composer, 48)
            val tabKeyHash = composer.compoundKeyHash
            val tabLocalMap = composer.currentCompositionLocalMap
            val tabMaterialized = compose.ui.ComposedModifiers.materialize(composer, tabModifier)
            val tabNodeFactory = compose.ui.UiNodes.nodeConstructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(tabNodeFactory)
            } else {
                composer.useNode()
            }
            compose.runtime.Nodes.setValue(composer, compose.ui.UiNodes.setMeasurePolicy, columnPolicy)
            compose.runtime.Nodes.setValue(composer, compose.ui.UiNodes.setResolvedCompositionLocals, tabLocalMap)
            val setTabKeyHash = compose.ui.UiNodes.setCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != tabKeyHash) {
                Outlines.setCompositeKeyHash(tabKeyHash, composer, tabKeyHash, setTabKeyHash)
            }
            compose.runtime.Nodes.setValue(composer, compose.ui.UiNodes.setModifier, tabMaterialized)
            // The selected tab's text uses Colors.textPrimary and all other tabs use Colors.muted. The
            // same index test picks the underline color further down.
            val textColor = if (index == selectedIndex) Colors.TextPrimary else Colors.TextSecondary
            val fontWeight = FontWeight.SemiBold
            MaterialText.string(label, null, textColor, compose.ui.UiHelpers.sp(14), fontWeight,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026)
            // Leaves a 6-unit gap between the label and the underline.
            compose.layout.Spacers.spacer(composer, compose.layout.Sizes.height(modifier, 6f))
            // Underline under the tab, visible only for the selected one.
            compose.layout.BoxLayout.box(compose.foundation.FoundationModifiers.background(compose.layout.Sizes.height(compose.layout.Sizes.fillMaxWidth(modifier, 0.7f), 2f), if (index == selectedIndex) Colors.Accent else compose.graphics.ColorValues.transparent, shape), composer, 0)
            // Closes this tab's column node, opened inside the loop, before the next tab starts.
            composer.endNodeOrReplaceGroup(true)
            index = nextIndex
        }
        // Once the loop ends, these two calls close the group opened by composer.startReplaceGroup and then the
        // row node.
        composer.endNodeOrReplaceGroup(false)
        composer.endNodeOrReplaceGroup(true)
        compose.layout.BoxLayout.box(compose.foundation.FoundationModifiers.background(compose.layout.Sizes.height(compose.layout.Sizes.fillMaxWidth(modifier, 1.0f), 1f), Colors.Outline, shape), composer, 6)
    } else {
        composer.skipToGroupEnd()
    }
    val scope: RestartScope? = composer.endRestartScope()
    if (scope != null) {
        // TabRowCallbackLambda receives the original changed value, not dirty, together with the
        // same tabs, selectedIndex and onSelect.
        scope.block = TabRowCallbackLambda(tabs, selectedIndex, onSelect, changed)
    }
}

/** A row with a title, a description and a switch. */
fun renderStatCard(label: String, value: String, checked: Boolean, tag: String, onCheckedChange: (Boolean) -> Unit, composer: compose.runtime.ComposerAdapter, changed: Int) {
    composer.startRestartGroup(969278669)
    // Only checked (256 or 128) and onCheckedChange (16384 or 8192) add bits. The skip test
    // against 0x2493 expects 9362, so bits 16 and 1024 can only come from changed.
    val dirty = changed or (if (composer.changed(checked)) 256 else 128) or (if (composer.changedInstance(onCheckedChange)) 16384 else 8192)
    if (composer.shouldExecute((dirty and 0x2493) != 9362, dirty and 1)) {
        val modifier = compose.ui.Modifiers.empty
        val rowModifier = compose.layout.Paddings.symmetricOrZero(compose.layout.Sizes.fillMaxWidth(modifier, 1.0f),
                0.0f, 8f, 1)
        val verticalAlignment = compose.ui.Alignments.centerVertically
        val measurePolicy = compose.layout.RowLayout.measurePolicy(compose.layout.Arrangements.start, verticalAlignment, composer, 48)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = compose.ui.ComposedModifiers.materialize(composer, rowModifier)
        val nodeFactory = compose.ui.UiNodes.nodeConstructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = compose.ui.UiNodes.setMeasurePolicy
        compose.runtime.Nodes.setValue(composer, setMeasurePolicy, measurePolicy)
        val setLocalMap = compose.ui.UiNodes.setResolvedCompositionLocals
        compose.runtime.Nodes.setValue(composer, setLocalMap, localMap)
        val setKeyHash = compose.ui.UiNodes.setCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            Outlines.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
        }
        val setModifier = compose.ui.UiNodes.setModifier
        compose.runtime.Nodes.setValue(composer, setModifier, materialized)
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
        }
        // The text column takes weight 1.0, so it fills whatever width the switch leaves.
        // ChartDimens.gap is its one non-zero padding value.
        val textModifier = compose.layout.Paddings.sidesOrZero(LayoutWeightElement(1.0f, true), 0.0f, 0.0f,
                ChartDimens.gap, 0.0f, 11)
        val columnPolicy = compose.layout.ColumnLayout.measurePolicy(compose.layout.Arrangements.top, compose.ui.Alignments.start, composer, 0)
        val textKeyHash = composer.compoundKeyHash
        val textLocalMap = composer.currentCompositionLocalMap
        val textMaterialized = compose.ui.ComposedModifiers.materialize(composer, textModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        compose.runtime.Nodes.setValue(composer, setMeasurePolicy, columnPolicy)
        compose.runtime.Nodes.setValue(composer, setLocalMap, textLocalMap)
        if (composer.inserting || composer.rememberedValue() != textKeyHash) {
            Outlines.setCompositeKeyHash(textKeyHash, composer, textKeyHash, setKeyHash)
        }
        compose.runtime.Nodes.setValue(composer, setModifier, textMaterialized)
        val titleColor = Colors.TextPrimary
        // The title is drawn at 15 and the value at 12. titleColor and valueColor are used again
        // below as the first and third colors passed to Material.switchColors for the switch.
        MaterialText.string(label, null, titleColor, compose.ui.UiHelpers.sp(15), null, null,
                0L, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131058)
        val valueColor = Colors.TextSecondary
        MaterialText.string(value, null, valueColor, compose.ui.UiHelpers.sp(12), null, null,
                0L, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131058)
        composer.endNodeOrReplaceGroup(true)
        // The shifts move the parameter bits into the positions the switch call expects. For
        // example, checked reported changed (256) shifts by 6 to 4 and survives the mask 14, and
        // an unchanged callback (8192) shifts by 9 to 16 and survives the mask 112, giving 20.
        val checkedFlags = dirty shr 6
        val callbackFlags = dirty shr 9
        val checkedTrack = Colors.AccentMuted
        val uncheckedTrack = Colors.SurfaceVariant
        val uncheckedBorder = Colors.Outline
        // The caller's tag goes on the switch alone, not on the whole row.
        compose.material3.Switches.materialSwitch(checked, onCheckedChange, compose.ui.TestTags.testTag(modifier, tag), false,
                Material.switchColors(titleColor, checkedTrack, valueColor, uncheckedTrack, uncheckedBorder, composer), composer, (checkedFlags and 14) or (callbackFlags and 112))
        composer.endNodeOrReplaceGroup(true)
    } else {
        composer.skipToGroupEnd()
    }
    val scope: RestartScope? = composer.endRestartScope()
    if (scope != null) {
        // All six arguments, including the untouched changed value, are stored in
        // OrderSubmitAction.
        scope.block = OrderSubmitAction(label, value, checked, tag, onCheckedChange, changed)
    }
}

/** "Live track record": win rate, wins and open signals, plus the history of every saved signal. */
fun renderHistorySection(holder: AppViewModelHolder, composer: compose.runtime.ComposerAdapter, changed: Int) {
    // The cast runs before any composer call, so a holder whose model is not a MarketScanner
    // throws ClassCastException at once.
    val scanner = holder.scanner as MarketScanner
    composer.startRestartGroup(1393434359)
    // The holder is the only parameter tested. If it is reported unchanged (2) and bit 1 is clear,
    // the else branch runs composer.skipToGroupEnd() and nothing below is built.
    val dirty = changed or (if (composer.changedInstance(holder)) 4 else 2)
    if (composer.shouldExecute((dirty and 3) != 2, dirty and 1)) {
        val signals = compose.runtime.States.collectAsState(scanner.signalsFlow, composer)
        val context = composer.consume(LocalContext) as Context
        val inputs = arrayOf<Any>()
        var initialDialogState = composer.rememberedValue()
        val empty = androidx.compose.runtime.Composer.Empty
        // ClearHistoryFactory(14) is created and handed to composer.updateRememberedValue only when composer.rememberedValue()
        // returns Composer.Empty; later passes reuse the object read back.
        if (initialDialogState == empty) {
            initialDialogState = ClearHistoryFactory(14)
            composer.updateRememberedValue(initialDialogState)
        }
        // Whether the clear-history confirmation dialog is shown; survives recreation.
        val showClearDialog = compose.runtime.States.rememberSaveable(inputs as Array<Any?>, null, initialDialogState as () -> androidx.compose.runtime.MutableState<Any?>, composer, 0, 6) as androidx.compose.runtime.MutableState<Any?>
        // Win, closed and open counts are derived from signals.value each time this branch runs,
        // so they follow the current list.
        val stats = MarketScanner.countSignalOutcomes(signals.value)
        val wins = stats.wins
        val closed = stats.closed
        // Because of Locale.US, month names stay in English on any device, for example "Mar 5,
        // 14:07".
        val format = SimpleDateFormat("MMM d, HH:mm", Locale.US)
        val fillMaxSize: Modifier = compose.layout.Sizes.fillMaxSize
        val columnPolicy = compose.layout.ColumnLayout.measurePolicy(compose.layout.Arrangements.top, compose.ui.Alignments.start, composer, 0)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = compose.ui.ComposedModifiers.materialize(composer, fillMaxSize)
        val nodeFactory = compose.ui.UiNodes.nodeConstructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = compose.ui.UiNodes.setMeasurePolicy
        compose.runtime.Nodes.setValue(composer, setMeasurePolicy, columnPolicy)
        val setLocalMap = compose.ui.UiNodes.setResolvedCompositionLocals
        compose.runtime.Nodes.setValue(composer, setLocalMap, localMap)
        val setKeyHash = compose.ui.UiNodes.setCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            Outlines.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
        }
        val setModifier = compose.ui.UiNodes.setModifier
        compose.runtime.Nodes.setValue(composer, setModifier, materialized)
        val modifier = compose.ui.Modifiers.empty
        val headerModifier = compose.layout.Sizes.height(compose.layout.Sizes.fillMaxWidth(modifier,
                1.0f), 52f)
        val horizontalPadding = 16f
        val paddedHeader = compose.layout.Paddings.sidesOrZero(headerModifier, horizontalPadding,
                0.0f, 4f, 0.0f, 10)
        val verticalAlignment = compose.ui.Alignments.centerVertically
        val headerPolicy = compose.layout.RowLayout.measurePolicy(compose.layout.Arrangements.start, verticalAlignment, composer, 48)
        val headerKeyHash = composer.compoundKeyHash
        val headerLocalMap = composer.currentCompositionLocalMap
        val headerMaterialized = compose.ui.ComposedModifiers.materialize(composer, paddedHeader)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        compose.runtime.Nodes.setValue(composer, setMeasurePolicy, headerPolicy)
        compose.runtime.Nodes.setValue(composer, setLocalMap, headerLocalMap)
        if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
            Outlines.setCompositeKeyHash(headerKeyHash, composer, headerKeyHash, setKeyHash)
        }
        compose.runtime.Nodes.setValue(composer, setModifier, headerMaterialized)
        val titleColor = Colors.TextPrimary
        val titleSize = compose.ui.UiHelpers.sp(20)
        val fontWeight = FontWeight.SemiBold
        // The title gets weight 1.0, which pushes the share and clear buttons to the row's end.
        MaterialText.string("Live track record", compose.layout.RowContentScope.weight(1.0f), titleColor, titleSize, fontWeight,
                null, 0L, null, 0L, 0, false, 1, 0, null, composer, 200070, 3072, 122832)
        // hasItems is false for an empty list and is passed to Material.iconButton together with the share
        // click. The clear button below repeats the same emptiness check.
        val hasItems = !signals.value.isEmpty()
        val shareModifier = compose.ui.TestTags.testTag(modifier, "share")
        val shareChanged = composer.changed(signals) or composer.changedInstance(context)
        var onShare = composer.rememberedValue()
        // ActionLambda(10, context, signals) is rebuilt when either signals or context is reported
        // changed, or when no object is stored yet.
        if (shareChanged || onShare == empty) {
            onShare = ActionLambda(10, context, signals)
            composer.updateRememberedValue(onShare)
        }
        val shareClick = onShare as () -> Unit
        val shareIcon = compose.runtime.ComposableLambdas.remember(-198286226, ExportActions(signals, 3), composer)
        Material.iconButton(shareClick, shareModifier, hasItems, null, shareIcon, composer,
                196656, 24)
        val hasItems2 = !signals.value.isEmpty()
        val clearModifier = compose.ui.TestTags.testTag(modifier, "clearHistory")
        val clearChanged = composer.changed(showClearDialog)
        var onClear = composer.rememberedValue()
        // Clicking clear only goes through ClearHistoryLambda with showClearDialog. No signal is
        // removed here; that is left to the dialog's confirm content.
        if (clearChanged || onClear == empty) {
            onClear = ClearHistoryLambda(showClearDialog, 14)
            composer.updateRememberedValue(onClear)
        }
        val clearClick = onClear as () -> Unit
        val clearIcon = compose.runtime.ComposableLambdas.remember(1337536421, ExportActions(signals, 4), composer)
        Material.iconButton(clearClick, clearModifier, hasItems2, null, clearIcon, composer,
                196656, 24)
        composer.endNodeOrReplaceGroup(true)
        val statsModifier = compose.layout.Sizes.fillMaxWidth(modifier, 1.0f)
        val spacing = 8f
        // The stats row reuses the 16-unit padding value and the 8-unit spacing, and spaces its
        // three cells by that same 8.
        val paddedStats = compose.layout.Paddings.symmetric(statsModifier, horizontalPadding, spacing)
        val statsPolicy = compose.layout.RowLayout.measurePolicy(compose.layout.spacedBy(spacing), compose.ui.Alignments.top, composer, 6)
        val statsKeyHash = composer.compoundKeyHash
        val statsLocalMap = composer.currentCompositionLocalMap
        val statsMaterialized = compose.ui.ComposedModifiers.materialize(composer, paddedStats)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        compose.runtime.Nodes.setValue(composer, setMeasurePolicy, statsPolicy)
        compose.runtime.Nodes.setValue(composer, setLocalMap, statsLocalMap)
        if (composer.inserting || composer.rememberedValue() != statsKeyHash) {
            Outlines.setCompositeKeyHash(statsKeyHash, composer, statsKeyHash, setKeyHash)
        }
        compose.runtime.Nodes.setValue(composer, setModifier, statsMaterialized)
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
        StatRowSection("Win rate", winRate, compose.layout.RowContentScope.weight(1.0f),
                composer, 6)
        // Shows raw counts, for example "3/4", next to the percentage above.
        StatRowSection("Wins", "$wins/$closed",
                compose.layout.RowContentScope.weight(1.0f), composer, 6)
        // Open signals are counted separately and are not part of the closed total used for the
        // win rate.
        StatRowSection("Open", stats.open.toString(), compose.layout.RowContentScope.weight(1.0f),
                composer, 6)
        composer.endNodeOrReplaceGroup(true)
        val noteColor = Colors.TextSecondary
        val noteSize = compose.ui.UiHelpers.sp(12)
        MaterialText.string("Every signal is saved here and checked against the real price until it hits the target, the stop, or expires. This is the honest live result.", compose.layout.Paddings.symmetricOrZero(modifier, horizontalPadding, 0.0f, 2), noteColor, noteSize, null,
                null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3510, 0, 131056)
        val historyModifier = compose.ui.TestTags.testTag(fillMaxSize, "history")
        // The same 16-unit value is given four times for the list's content padding, and items are
        // spaced by 8.
        val contentPadding = compose.layout.paddingValues(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding)
        val itemSpacing = compose.layout.spacedBy(spacing)
        val historyChanged = composer.changed(signals) or composer.changedInstance(format)
        var historyContent = composer.rememberedValue()
        // DispatchLambda(10, signals, format) builds the list content. It is rebuilt when signals
        // or format is reported changed, and since format is created fresh on each pass, it is
        // passed anew every time.
        if (historyChanged || historyContent == empty) {
            historyContent = DispatchLambda(10, signals, format)
            composer.updateRememberedValue(historyContent)
        }
        compose.lazy.LazyColumns.lazyColumn(historyModifier, null, contentPadding, itemSpacing, null, null, false,
                null, historyContent as (Any?) -> Unit, composer, 24966)
        composer.endNodeOrReplaceGroup(true)
        // The dialog is built only while showClearDialog.value is true. Each branch calls
        // composer.startReplaceGroup with its own key, and both are closed by the shared composer.endNodeOrReplaceGroup(false) after
        // the if.
        if (showClearDialog.value == true) {
            composer.startReplaceGroup(948208221)
            val containerColor = Colors.Surface
            val dialogChanged = composer.changed(showClearDialog)
            var onDismiss = composer.rememberedValue()
            if (dialogChanged || onDismiss == empty) {
                // Uses the same ClearHistoryLambda class as the clear button, but with 15 instead
                // of 14.
                onDismiss = ClearHistoryLambda(showClearDialog, 15)
                composer.updateRememberedValue(onDismiss)
            }
            val dismissRequest = onDismiss as () -> Unit
            // Only the confirm content receives the holder; the dismiss content receives just the
            // dialog state.
            val confirmButton = compose.runtime.ComposableLambdas.remember(1945925130, ControlButtons(holder, showClearDialog, 1), composer)
            val dismissButton = compose.runtime.ComposableLambdas.remember(-347155896, ExportActions(showClearDialog, 5), composer)
            Material.alertDialog(dismissRequest, confirmButton,
                    null, dismissButton, clearButtonContentKeyV, FooterContent, null, containerColor, 0L, 0L, 0L, 0.0f, null, composer, 102435888)
        } else {
            composer.startReplaceGroup(941272715)
        }
        composer.endNodeOrReplaceGroup(false)
    } else {
        composer.skipToGroupEnd()
    }
    val scope: RestartScope? = composer.endRestartScope()
    if (scope != null) {
        // ChartPointAction stores the holder and the original changed value, with 3 as its last
        // argument.
        scope.block = ChartPointAction(holder, changed, 3)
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

/*
 * Draws two Compose pieces for the coin list: a small labelled stat card, and a clickable row for
 * one coin. CoinCard reads a CoinView and takes the live price when one is given, else the close
 * of the last candle. It flashes the price colour against the last price it saw. When the decision
 * has a direction, the row gets an animated halo, gradient and border, plus a signal badge with
 * the win rate. Otherwise it shows a placeholder and a bias line that shortens the decision's
 * reason. One infinite transition feeds both pulsing values, glow and breath.
 */
/** A small card with a label above a large single-line value; [tag] becomes the test tag when given. */
@Composable
@JvmName("SymbolPriceCard")
fun MicroStat(label: String, value: String, modifier: Modifier, color: Color, tag: String? = null) {
    // The background and border come before the padding, so the 12dp padding sits inside the
    // rounded border, and the caller's modifier wraps all of it.
    val shell = modifier
        .background(Colors.card, RoundedCornerShape(12.dp))
        .border(1.dp, Colors.border, RoundedCornerShape(12.dp))
        .padding(12.dp)
    // The test tag is added only when tag is non-null.
    Column(modifier = if (tag != null) shell.testTag(tag) else shell) {
        Text(text = label, color = Colors.muted, fontSize = 11.sp)
        Text(
            text = value, color = color, fontSize = 16.sp, fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis, maxLines = 1
        )
    }
}

/**
 * Tapping anywhere in the row calls onClick, and the row carries the test tag "coin_<symbol>".
 */
@Composable
fun CoinCard(
    coin: CoinView, price: Double?, modifier: Modifier, onClick: () -> Unit
) {
    val checking = coin.checking
    // A non-empty risk list adds a warning line under the change row, with the labels joined by
    // commas.
    val listable = coin.risk
    val coinSymbol = coin.symbol
    val decision = coin.decision
    val coinTick = coin.candles
    // With no live price this reads the last candle, so the candle list must be non-empty or
    // last() throws.
    val last = price ?: coinTick.last().close
    // Previous price, used to flash the price up/down when it changes.
    val trend = remember { mutableDoubleStateOf(last) }
    // The price is compared with the previous value stored in trend. If trend holds 100 and last
    // is 101, the target is Colors.up and the colour animates there over 400ms.
    val flash = animateColorAsState(
        targetValue = when {
            last > trend.doubleValue -> Colors.up
            last < trend.doubleValue -> Colors.down
            else -> Colors.text
        },
        animationSpec = tween(400), label = "flash"
    ).value
    // Keyed on last, this runs after each price change and stores the new value. On the next
    // recomposition last equals trend, so the target falls back to Colors.text and the flash fades
    // out.
    LaunchedEffect(last) { trend.doubleValue = last }
    val dir = decision.direction
    // Both animations run from this one transition whether or not there is a direction, but only
    // the direction branches read them.
    val transition = rememberInfiniteTransition()
    // Glow goes from 0.55 to 1 and back every 1100ms, and it sets the alpha of the badge dot.
    val glow = transition.animateFloat(
        initialValue = 0.55f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1100), repeatMode = RepeatMode.Reverse
        ), label = "glow"
    )
    // Breath goes from 0 to 1 and back over 1800ms with easing, and it scales the halo, the
    // gradient and the border.
    val breath = transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1800, easing = FastOutSlowInEasing), repeatMode = RepeatMode.Reverse
        ), label = "breath"
    )
    // Unspecified is only a placeholder, because accent is read only inside the branches where dir
    // is non-null.
    val accent = if (dir != null) Colors.forDirection(dir) else Color.Unspecified
    Row(
        modifier = modifier.fillMaxWidth()
            .then(
                if (dir != null) {
                    // The halo reads breath.value inside the draw lambda, so its alpha swings
                    // between 0 and 0.12 of the signal colour.
                    Modifier.drawBehind {
                        // Soft halo in the signal colour that breathes with the card.
                        drawRoundRect(
                            color = accent.copy(alpha = 0.12f * breath.value),
                            cornerRadius = CornerRadius(14.dp.toPx())
                        )
                    }
                } else Modifier
            )
            .then(
                if (dir != null) {
                    // The gradient keeps two surface stops, so the tint shows only toward the
                    // bottom, with alpha between 0.10 and 0.16. The border below widens from 1.2dp
                    // to 2.0dp and its alpha runs from 0.45 to 1.0 as breath moves from 0 to 1.
                    Modifier.background(
                        Brush.verticalGradient(
                            listOf(
                                Colors.surface, Colors.surface,
                                accent.copy(alpha = breath.value * 0.06f + 0.1f)
                            )
                        ),
                        RoundedCornerShape(14.dp)
                    )
                } else Modifier.background(Colors.card, RoundedCornerShape(14.dp))
            )
            // Biased cards get a breathing border in the signal colour.
            .border(
                width = if (dir != null) (breath.value * 0.8f + 1.2f).dp else 1.dp,
                color = if (dir != null) accent.copy(alpha = breath.value * 0.55f + 0.45f) else Colors.border,
                shape = RoundedCornerShape(14.dp)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp)
            .testTag("coin_$coinSymbol"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives this column all the width the signal column leaves free.
        Column(modifier = Modifier.weight(1f)) {

            // ---- Header row (coin, price)

            Row(verticalAlignment = Alignment.Bottom) {
                // Only a trailing "USDT" is removed, so "BTCUSDT" shows as "BTC" and other symbols
                // stay as they are.
                Text(
                    text = coinSymbol.removeSuffix("USDT"), color = Colors.text, fontSize = 16.sp,
                    fontWeight = FontWeight.Bold, maxLines = 1
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = NumberFormats.formatSmart(last), color = flash, fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis, maxLines = 1
                )
            }

            // ---- Change % row
            val cht = coin.ticker
            // With no tick the 24h change shows as 0.0. The " · N tested" part appears only when
            // the decision has a backtest.
            Text(
                text = coin.regime.label + " · 24h " + NumberFormats.formatSignedPercent(1, cht?.changePct ?: 0.0) +
                        (decision.backtest?.let { " · " + it.trades + " tested" } ?: ""),
                color = Colors.muted, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1
            )

            // ---- Risk tag

            if (listable.isNotEmpty()) Text(
                text = "⚠ High risk: " + listable.joinToString(", ", transform = { it.label }),
                modifier = Modifier.testTag("risk_$coinSymbol"),
                color = Colors.risk, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        // ---- Signal body

        Column(horizontalAlignment = Alignment.End) {
            // The decision direction alone chooses between the signal block and the no-signal
            // block.
            if (dir != null) {
                val west = Colors.forDirection(dir)
                Row(
                    modifier = Modifier
                        .background(west.copy(alpha = 0.14f), RoundedCornerShape(50))
                        .border(1.dp, west.copy(alpha = 0.6f), RoundedCornerShape(50))
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                        .testTag("signalTag"),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The dot's alpha follows glow, so it pulses between 0.55 and full opacity.
                    Box(modifier = Modifier.size(6.dp).alpha(glow.value).background(west, CircleShape))
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        text = "SIGNAL", color = west, fontSize = 10.sp, fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp, maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.Bottom) {
                    // Only "UP" gets ▲, and every other direction string gets ▼.
                    Text(
                        text = if (dir == "UP") "▲" else "▼",
                        modifier = Modifier.padding(bottom = 5.dp),
                        color = west, fontSize = 12.sp, maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // "UP" and "DOWN" map to words, and any other string shows NEUTRAL.
                    Text(
                        text = when (dir) {
                            "UP" -> "BULLISH"
                            "DOWN" -> "BEARISH"
                            else -> "NEUTRAL"
                        },
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = west, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The win rate is formatted with zero decimals, and a null rate shows as "0%".
                    Text(
                        text = NumberFormats.formatFixed(0, coin.decisionScore() ?: 0.0) + "%",
                        color = west, fontSize = 26.sp, fontWeight = FontWeight.Bold,
                        lineHeight = 28.sp, maxLines = 1
                    )
                }
                Text(text = "backtest win rate", color = Colors.muted, fontSize = 11.sp, maxLines = 1)
            } else {
                // While checking is true the card says "Checking…" and no reason is added to the
                // bias line below.
                Text(
                    text = if (checking) "Checking…" else "No signal",
                    modifier = Modifier.testTag("noSignal"),
                    color = Colors.muted, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1
                )

                // ---- Bias row: which way the model leans, and why no signal was given

                val move = (if (coin.finalScore >= 0.0) "Bullish" else "Bearish").lowercase()
                // The percentage is left out entirely when there is no win rate. With a score of
                // -0.3 and a rate of 62 the line reads "Leans bearish 62%", and a score of exactly
                // 0 counts as bullish.
                val miles = coin.decisionScore()?.let { " " + NumberFormats.formatFixed(0, it) + "%" } ?: ""
                var bias = "Leans $move$miles"
                // The gate's reason is appended only after the check has finished.
                if (!checking) {
                    var hurt = decision.noSignalReason
                    // Shorten the gate's reason to a few words for the card.
                    hurt = when {
                        // The first matching branch wins, so the specific backtest prefixes are
                        // tested before the general backtest rule.
                        hurt.isEmpty() -> "no clear edge"
                        hurt.startsWith("backtest too small") -> "needs more trades"
                        hurt.startsWith("win rate not proven") -> "win rate not proven"
                        hurt.startsWith("deflated Sharpe") -> "edge may be luck"
                        // This is reached only by backtest reasons not caught above that mention
                        // "target".
                        hurt.startsWith("backtest ") && "target" in hurt -> "below your accuracy"
                        "trend disagrees" in hurt -> "higher timeframe disagrees"
                        hurt.startsWith("factors disagree") -> "factors disagree"
                        hurt.startsWith("higher timeframe not checked") -> "checking…"
                        // The risk reason itself is kept, so "risky coin: low liquidity" shows as
                        // "low liquidity".
                        hurt.startsWith("risky coin: ") -> hurt.removePrefix("risky coin: ")
                        hurt.startsWith("technical score") -> "technicals disagree"
                        hurt.startsWith("order flow") -> "order flow against"
                        hurt.startsWith("HMM") -> "regime against"
                        hurt.startsWith("Hurst") -> "choppy market"
                        hurt.startsWith("meta-model") -> "meta-model says no"
                        else -> hurt
                    }
                    // The two parts are joined with a dot, as in "Leans bullish 58% · needs more
                    // trades".
                    bias = "$bias · $hurt"
                }
                // The width is capped at 190dp and kept to one line, so a long reason ends in an
                // ellipsis.
                Text(
                    text = bias, modifier = Modifier.widthIn(max = 190.dp),
                    color = Colors.dim, fontSize = 11.sp, overflow = TextOverflow.Ellipsis, maxLines = 1
                )
            }
        }
    }
}

/*
 * Composable widgets that render a strategy's edge diagnostics and plain section headers.
 * EdgeChecks turns one Edge and an optional FlowEdge into label, value and colour rows for
 * ResultTable. Pass/fail rows get a ✓ or ✗ prefix and an up (green) or down (red) colour. Informational rows
 * get a bullet and a muted or dim colour. Flow rows fall back to a warming-up text while the flow
 * data is null.
 */
// Checklist of the statistical edge tests, one row per check: title, value and colour.
@Composable
fun EdgeChecks(edge: Edge?, flow: FlowEdge?) {
    TitleText("Edge checks (v1.1)")
    // When edge is null, only the title and a hint are shown, and the early return skips the table
    // entirely.
    if (edge == null) {
        Text(
            "Needs 300+ candles of history. Checks appear after the next scan.",
            color = Colors.dim, fontSize = 13.sp
        )
        return
    }
    // dir multiplies the OFI value, so order flow is judged against the trade direction; with dir
    // = -1 and ofi = 0.5, the product -0.5 is below -0.35 and the row shows ✗.
    val dir = edge.dir
    val breakEven = edge.breakEven
    // worst and breakEven are printed as percentages without scaling; with worst 52 and breakEven
    // 55, the row is ✗ in red (Colors.down).
    val worst = edge.wilsonLower
    // Each Triple is label, value text and colour, in fixed display order. Hurst bands: 0.55 and
    // up is trending, from 0.42 up to 0.55 is random walk, and below that is choppy; 0.48 reads
    // random walk.
    ResultTable(listOf(
        Triple("${if (edge.n >= 25) "✓ " else "✗ "}Backtest trades", "${edge.n} (need 25)", if (edge.n >= 25) Colors.up else Colors.down),
        Triple("${if (worst >= breakEven) "✓ " else "✗ "}Worst-case win rate (Wilson 90%)",
            "${NumberFormats.formatFixed(0, worst)}% vs break-even ${NumberFormats.formatFixed(0, breakEven)}%", if (worst >= breakEven) Colors.up else Colors.down),
        Triple("${if (edge.dsr >= 0.5) "✓ " else "✗ "}Deflated Sharpe",
            "${NumberFormats.formatFixed(0, edge.dsr * 100)}% chance the edge is not luck (need ${NumberFormats.formatFixed(0, 50.0)}%)", if (edge.dsr >= 0.5) Colors.up else Colors.down),
        Triple("• HMM regime (info)",
            "Bull ${NumberFormats.formatFixed(0, edge.hmmBull * 100)}% · Side ${NumberFormats.formatFixed(0, edge.hmmSide * 100)}% · Bear ${NumberFormats.formatFixed(0, edge.hmmBear * 100)}%", Colors.muted),
        Triple("• Hurst exponent (info)",
            "${NumberFormats.formatFixed(2, edge.hurst)} (${if (edge.hurst >= 0.55) "trending" else if (edge.hurst >= 0.42) "random walk" else "choppy, mean-reverting"})", Colors.muted),
        Triple("GARCH volatility (next candles)",
            "${NumberFormats.formatFixed(2, edge.garchSigma * 100)}% vs normal ${NumberFormats.formatFixed(2, edge.sampleSigma * 100)}%", Colors.muted),
        when {
            // The when takes the first match. A null metaProb means still learning, and a model
            // that is not useful is shown as ignored. Otherwise the null out-of-sample rates print
            // as 0.
            edge.metaProb == null -> Triple("• Meta-model (info)", "learning (needs ${"30"} trades)", Colors.dim)
            !edge.metaUseful -> Triple("• Meta-model (info)", "${NumberFormats.formatFixed(0, edge.metaProb * 100)}% · not better than the backtest yet, ignored", Colors.dim)
            else -> Triple("• Meta-model (info)", "${NumberFormats.formatFixed(0, edge.metaProb * 100)}% win chance · tested ${NumberFormats.formatFixed(0, edge.metaOosBase ?: 0.0)}% → " +
                "${NumberFormats.formatFixed(0, edge.metaOosTaken ?: 0.0)}% (${edge.metaOosTakenN})", Colors.muted)
        },
        Triple(
            if (flow?.ofi == null) "• Order flow (OFI, 2 min)" else if (flow.ofi * dir >= -0.35) "✓ Order flow (OFI, 2 min)" else "✗ Order flow (OFI, 2 min)",
            flow?.ofi?.let { "${NumberFormats.formatSignedFixed(it)}${if (it > 0.1) " buyers" else if (it < -0.1) " sellers" else " balanced"}" }
                ?: "warming up (live streams)",
            if (flow?.ofi == null) Colors.dim else if (flow.ofi * dir >= -0.35) Colors.up else Colors.down),
        Triple("VPIN (flow toxicity)",
            flow?.vpin?.let { "${NumberFormats.formatFixed(2, it)}${if (it >= 0.5) " one-sided, careful" else " normal"}" }
                ?: "warming up (live streams)",
            if (flow?.vpin != null && flow.vpin >= 0.5) Colors.risk else Colors.dim),
        Triple("Half-Kelly risk", "${NumberFormats.formatFixed(1, edge.kellyPct)}% of capital", Colors.muted)
    ))
}

// Full-width bordered box holding a single line of label text.
@Composable
fun SectionHeader(text: String) {
    // Padding comes after the border, so the 18dp gap sits inside the rounded outline.
    Box(
        Modifier
            .fillMaxWidth()
            .border(1.dp, Colors.border, RoundedCornerShape(14.dp))
            .padding(18.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text,
            color = Colors.dim,
            fontSize = 14.sp
        )
    }
}

/*
 * Builds the market-signal screen from a MarketScanner's state: it reads four scanner sources,
 * then keeps a search query, a signals-only toggle, a clock value and a refresh flag across
 * passes. Coins go from ScanState through two optional filters into a shared reference, which the
 * pull-to-refresh list reads. Every remembered value or callback follows the same steps: read the
 * slot, compare it with the empty sentinel or a changed input, and only then build and store a new
 * one. Layout nodes are opened and closed in strict nesting, so adding or removing a row must keep
 * each opening paired with its composer.endNodeOrReplaceGroup(true).
 */
/**
 * Read by SignalContent as the scan button's content: the refresh icon.
 */
var scanNowLabel: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(-41464151, SignalIcons(0), false)

/**
 * Read as the search field's icon.
 */
var searchIcon: compose.runtime.ComposableLambdaAdapter = compose.runtime.ComposableLambdaAdapter(-417224926, SignalIcons(1), false)

lateinit var sectionContent: compose.runtime.ComposableLambdaAdapter

lateinit var panelContent: compose.runtime.ComposableLambdaAdapter

/**
 * ui.scanner must be a MarketScanner, or the first line throws ClassCastException. onOpen is used
 * only as an input to the change bits and is passed on to the list content. The caller's flags in
 * i are merged with this call's own bits.
 */
@JvmName("CoinPickerCard")
fun SignalContent(ui: AppViewModelHolder, onOpen: (String) -> Unit, composer: compose.runtime.ComposerAdapter, i: Int) {
    val scanner = ui.scanner as MarketScanner
    composer.startRestartGroup(514617394)
    // Each parameter adds one of two bits depending on composer.changedInstance. If both ui and onOpen report
    // unchanged and bit 0 of i is clear, the flags give 2 | 16 = 18, masking with 0x13 still gives
    // 18, and the first argument to composer.shouldExecute is false.
    val changed = i or (if (composer.changedInstance(ui)) 4 else 2) or (if (composer.changedInstance(onOpen)) 32 else 16)
    if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
        // The four scanner sources are read through compose.runtime.States.collectAsState, and every later use reads the current
        // .value from these holders.
        val scanState = compose.runtime.States.collectAsState(scanner.scanStateFlow, composer)
        val settings = compose.runtime.States.collectAsState(scanner.settingsFlow, composer)
        val signals = compose.runtime.States.collectAsState(scanner.signalsFlow, composer)
        val entryPrices = compose.runtime.States.collectAsState(scanner.entryPricesFlow, composer)
        var remember0 = composer.rememberedValue()
        val empty = androidx.compose.runtime.Composer.Empty
        // A new value is built only when the slot holds the empty sentinel, so SaveFactory(6) runs
        // once and later passes reuse the stored factory.
        if (remember0 === empty) {
            remember0 = SaveFactory(6)
            composer.updateRememberedValue(remember0)
        }
        // The query and signalsOnly values are later cast to String and Boolean, so the factories
        // SaveFactory(6) and SaveFactory(7) must yield those types.
        val query = compose.runtime.States.rememberSaveable(arrayOfNulls<Any>(0), null, remember0 as Function0<*>, composer, 0, 6) as androidx.compose.runtime.MutableState<Any?>
        var remember1 = composer.rememberedValue()
        if (remember1 === empty) {
            remember1 = SaveFactory(7)
            composer.updateRememberedValue(remember1)
        }
        val signalsOnly = compose.runtime.States.rememberSaveable(arrayOfNulls<Any>(0), null, remember1 as Function0<*>, composer, 0, 6) as androidx.compose.runtime.MutableState<Any?>
        var remember2 = composer.rememberedValue()
        if (remember2 === empty) {
            // The holder is seeded with the wall-clock time in milliseconds, and only on the first
            // pass. After that, ClockTicker is the only code here that is given the holder.
            val now = compose.runtime.LongStateAdapter(System.currentTimeMillis())
            composer.updateRememberedValue(now)
            remember2 = now
        }
        val nowHolder = remember2 as compose.runtime.LongStateAdapter
        var remember3 = composer.rememberedValue()
        if (remember3 === empty) {
            remember3 = ClockTicker(nowHolder, null)
            composer.updateRememberedValue(remember3)
        }
        compose.runtime.Effects.launched(composer, remember3 as Function2<*, *, *>, Unit)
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
        val fillMaxSize: Modifier = compose.layout.Sizes.fillMaxSize
        val columnPolicy = compose.layout.ColumnLayout.measurePolicy(compose.layout.Arrangements.top, compose.ui.Alignments.start, composer, 0)
        val columnHash = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        val columnModifier = compose.ui.ComposedModifiers.materialize(composer, fillMaxSize)
        val constructor = compose.ui.UiNodes.nodeConstructor
        // Each layout node follows one sequence: open with startReusableNode, create it with createNode(constructor) when
        // inserting is true or take the useNode path otherwise, then set the measure policy, locals, hash and
        // modifier. This column stays open until composer.endNodeOrReplaceGroup(true) near the end.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = compose.ui.UiNodes.setMeasurePolicy
        compose.runtime.Nodes.setValue(composer, setMeasurePolicy, columnPolicy)
        val setLocals = compose.ui.UiNodes.setResolvedCompositionLocals
        compose.runtime.Nodes.setValue(composer, setLocals, columnLocals)
        val setHash = compose.ui.UiNodes.setCompositeKeyHash
        // The hash is written only when inserting is true or the stored value differs from columnHash.
        // When it is unchanged, Outlines.setCompositeKeyHash is not called.
        if (composer.inserting || composer.rememberedValue() != columnHash) {
            Outlines.setCompositeKeyHash(columnHash, composer, columnHash, setHash)
        }
        val setModifier = compose.ui.UiNodes.setModifier
        compose.runtime.Nodes.setValue(composer, setModifier, columnModifier)
        val base = compose.ui.Modifiers.empty
        // The tool row spans the full width at a height of 52, with screen padding on the left and
        // 4 on the right.
        val toolRow_modifier = compose.layout.Sizes.height(compose.layout.Sizes.fillMaxWidth(base, 1.0f), 52f)
        val screenPadding = Dimens.screenPadding
        val smallPadding = 4f
        val toolRow_padded = compose.layout.Paddings.sidesOrZero(toolRow_modifier, screenPadding, 0.0f, smallPadding, 0.0f, 10)
        val centerVertically = compose.ui.Alignments.centerVertically
        val start = compose.layout.Arrangements.start
        val toolRowPolicy = compose.layout.RowLayout.measurePolicy(start, centerVertically, composer, 48)
        val toolRowHash = composer.compoundKeyHash
        val toolRowLocals = composer.currentCompositionLocalMap
        val toolRowModifier = compose.ui.ComposedModifiers.materialize(composer, toolRow_padded)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        compose.runtime.Nodes.setValue(composer, setMeasurePolicy, toolRowPolicy)
        compose.runtime.Nodes.setValue(composer, setLocals, toolRowLocals)
        if (composer.inserting || composer.rememberedValue() != toolRowHash) {
            Outlines.setCompositeKeyHash(toolRowHash, composer, toolRowHash, setHash)
        }
        compose.runtime.Nodes.setValue(composer, setModifier, toolRowModifier)
        compose.foundation.Scrolls.appLogo(30, null, 0.0f, false, composer, 6, 14)
        val space = 10f
        compose.layout.Spacers.spacer(composer, compose.layout.Sizes.width(base, space))
        // The title is built in three runs: "SMH " and "Pro" use the bold weight, "Signal " uses
        // FontWeight.Light, and "Pro" takes the accent colour instead of white.
        val title = compose.text.AnnotatedStringBuilder()
        val titleText = title.text
        val white = compose.graphics.ColorValues.white
        val bold = FontWeight.Bold
        val smhStyle = title.pushStyle(compose.text.spanStyle(white, 0L, bold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65530))
        // Each append sits in try/finally, so title.pop receives the value from title.pushStyle even if the
        // append throws.
        val afterSmh = try {
            titleText.append("SMH ")
        } finally {
            title.pop(smhStyle)
        }
        val signalStyle = title.pushStyle(compose.text.spanStyle(white, 0L, FontWeight.Light, null, null, null, null, 0L, null, null, null, 0L, null, null, 65530))
        val afterSignal = try {
            afterSmh.append("Signal ")
        } finally {
            title.pop(signalStyle)
        }
        val proStyle = title.pushStyle(compose.text.spanStyle(AppColors.accent, 0L, bold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65530))
        try {
            afterSignal.append("Pro")
        } finally {
            title.pop(proStyle)
        }
        val annotString = title.toAnnotatedString()
        val titleSize = compose.ui.UiHelpers.sp(19)
        MaterialText.annotated(annotString, compose.layout.RowContentScope.weight(1.0f), 0L, titleSize, 0L, 0L, 2, false, 1, 0, null, null, null, composer, 3072)
        // The countdown uses whole seconds. If nextScanAt is 65,500 ms after nowHolder, integer
        // division gives 65. A scan time already past gives a negative value, which is clamped to
        // 0.
        val untilNext = ((scanState.value as ScanState).nextScanAt - nowHolder.current()) / 1000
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
        MaterialText.string(statusText, null, muted, compose.ui.UiHelpers.sp(12), null, null, 0L, null, 0L, 0, false, 1, 0, null, composer, 3456, 3072, 122866)
        val uiChanged = composer.changedInstance(ui)
        var scanNowAction = composer.rememberedValue()
        // The callback is rebuilt when composer.changedInstance(ui) reports a change, so it always holds the
        // current ui.
        if (uiChanged || scanNowAction === empty) {
            scanNowAction = ReloadAction(ui, 7)
            composer.updateRememberedValue(scanNowAction)
        }
        // The "scanNow" tag is attached to the button's modifier, so anything that finds the
        // button by that tag depends on this string.
        Material.iconButton(scanNowAction as Function0<*>, compose.ui.TestTags.testTag(base, "scanNow"), false, null, scanNowLabel, composer, 196656, 28)
        // Closes the tool row opened above, which returns the following nodes to the column.
        composer.endNodeOrReplaceGroup(true)
        // The stats row is given compose.foundation.Scrolls.rememberScrollState(composer) and true through compose.foundation.Scrolls.scroll, plus the screen and
        // small padding, with 6 between cells.
        val statsRow_modifier = compose.layout.Paddings.symmetric(compose.foundation.Scrolls.scroll(compose.layout.Sizes.fillMaxWidth(base, 1.0f), compose.foundation.Scrolls.rememberScrollState(composer), true, false), screenPadding, smallPadding)
        val statsRowPolicy = compose.layout.RowLayout.measurePolicy(compose.layout.spacedBy(6f), compose.ui.Alignments.top, composer, 6)
        val statsRowHash = composer.compoundKeyHash
        val statsRowLocals = composer.currentCompositionLocalMap
        val statsRowModifier = compose.ui.ComposedModifiers.materialize(composer, statsRow_modifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        compose.runtime.Nodes.setValue(composer, setMeasurePolicy, statsRowPolicy)
        compose.runtime.Nodes.setValue(composer, setLocals, statsRowLocals)
        if (composer.inserting || composer.rememberedValue() != statsRowHash) {
            Outlines.setCompositeKeyHash(statsRowHash, composer, statsRowHash, setHash)
        }
        compose.runtime.Nodes.setValue(composer, setModifier, statsRowModifier)
        val cpi: Cpi? = (scanState.value as ScanState).macro.cpi
        val cpiText: String
        // A missing CPI shows an ellipsis. Otherwise the value is formatted and followed by a
        // label derived from its period.
        if (cpi != null) {
            val cpiValue = NumberFormats.formatFixed(1, cpi.yoy)
            cpiText = "$cpiValue% ${compose.foundation.Scrolls.monthLabel(cpi.date)}"
        } else {
            cpiText = "\u2026"
        }
        compose.foundation.Scrolls.statPill("CPI", cpiText, null, null, 0L, composer, 6, 28)
        val fearGreed: FearGreed? = (scanState.value as ScanState).macro.fg
        val fearGreedText: String = if (fearGreed != null) {
            // NumberFormats.format can return null here, and in that case the cell falls back to
            // the same ellipsis as a missing reading.
            NumberFormats.formatFixed(0, fearGreed.value) ?: "\u2026"
        } else {
            "\u2026"
        }
        compose.foundation.Scrolls.statPill("Fear & Greed", fearGreedText, null, null, 0L, composer, 6, 28)
        // These three cells pass the matching alerts flag from ScanState as their fourth argument.
        // The other cells pass null there.
        compose.foundation.Scrolls.statPill("Whales 15m", (scanState.value as ScanState).whales15m.toString(), null, (scanState.value as ScanState).streams.whale, 0L, composer, 6, 20)
        compose.foundation.Scrolls.statPill("Liq 15m", "L ${NumberFormats.formatCompact((scanState.value as ScanState).liqLong15m)} / S ${NumberFormats.formatCompact((scanState.value as ScanState).liqShort15m)}", null, (scanState.value as ScanState).streams.liq, 0L, composer, 6, 20)
        compose.foundation.Scrolls.statPill("BTC 100+", (scanState.value as ScanState).onchain30m.toString(), null, (scanState.value as ScanState).streams.chain, 0L, composer, 6, 20)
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
        compose.foundation.Scrolls.statPill("Live accuracy", accText, null, null, 0L, composer, 6, 28)
        // Closes the stats row.
        composer.endNodeOrReplaceGroup(true)
        val timeframes = Settings.timeframes
        val timeframe = (settings.value as Settings).timeframe
        var timeframeLabel = composer.rememberedValue()
        if (timeframeLabel === empty) {
            timeframeLabel = UiMappers(13)
            composer.updateRememberedValue(timeframeLabel)
        }
        val uiChanged2 = composer.changedInstance(ui)
        var onTimeframe = composer.rememberedValue()
        if (uiChanged2 || onTimeframe === empty) {
            // The timeframe handler is rebuilt whenever ui changes. The label mapper is built only
            // once because it takes no inputs.
            onTimeframe = StateEventHandler(ui, 0)
            composer.updateRememberedValue(onTimeframe)
        }
        // The timeframe selector gets the full Settings.timeframes list and the current selection
        // from the settings source.
        compose.material.Controls.optionChips(timeframes, timeframe, timeframeLabel as Function1<*, *>, onTimeframe as Function1<*, *>, compose.layout.Paddings.symmetric(compose.layout.Sizes.fillMaxWidth(base, 1.0f), screenPadding, smallPadding), "Timeframe", 44f, composer, 1794432, 0)
        val searchRow_modifier = compose.layout.Paddings.symmetric(compose.layout.Sizes.fillMaxWidth(base, 1.0f), screenPadding, smallPadding)
        val searchRowPolicy = compose.layout.RowLayout.measurePolicy(start, centerVertically, composer, 48)
        val searchRowHash = composer.compoundKeyHash
        val searchRowLocals = composer.currentCompositionLocalMap
        val searchRowModifier = compose.ui.ComposedModifiers.materialize(composer, searchRow_modifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        compose.runtime.Nodes.setValue(composer, setMeasurePolicy, searchRowPolicy)
        compose.runtime.Nodes.setValue(composer, setLocals, searchRowLocals)
        if (composer.inserting || composer.rememberedValue() != searchRowHash) {
            Outlines.setCompositeKeyHash(searchRowHash, composer, searchRowHash, setHash)
        }
        compose.runtime.Nodes.setValue(composer, setModifier, searchRowModifier)
        val queryValue = query.value as String
        // onQuery is rebuilt whenever composer.changed(query) reports a change, so it always writes to
        // the current query holder.
        val queryChanged = composer.changed(query)
        var onQuery = composer.rememberedValue()
        if (queryChanged || onQuery === empty) {
            onQuery = SettingUpdater(query, 1)
            composer.updateRememberedValue(onQuery)
        }
        compose.material.Controls.outlinedTextField(queryValue, onQuery as Function1<*, *>, "Search coin", compose.ui.TestTags.testTag(compose.layout.RowContentScope.weight(1.0f), "search"), false, searchIcon, null, composer, 196992, 80)
        compose.layout.Spacers.spacer(composer, compose.layout.Sizes.width(base, Dimens.spacing))
        // The filter offers exactly two values. The selected value is whatever signalsOnly
        // currently holds, and onFilter writes the choice back into it.
        val filterOptions = listOf(false, true)
        val signalsOnlyValue = signalsOnly.value as Boolean
        var filterLabel = composer.rememberedValue()
        if (filterLabel === empty) {
            filterLabel = UiMappers(14)
            composer.updateRememberedValue(filterLabel)
        }
        val signalsOnlyChanged = composer.changed(signalsOnly)
        var onFilter = composer.rememberedValue()
        if (signalsOnlyChanged || onFilter === empty) {
            onFilter = SettingUpdater(signalsOnly, 2)
            composer.updateRememberedValue(onFilter)
        }
        compose.material.Controls.optionChips(filterOptions, signalsOnlyValue, filterLabel as Function1<*, *>, onFilter as Function1<*, *>, compose.layout.Sizes.width(base, 148f), "Filter", 0.0f, composer, 221574, 64)
        // Closes the search row.
        composer.endNodeOrReplaceGroup(true)
        val lastError: String? = (scanState.value as ScanState).error
        // The two branches open with distinct keys, 1816422978 and 1816422979, and both are closed
        // by the composer.endNodeOrReplaceGroup(false) after the if.
        if (lastError == null) {
            composer.startReplaceGroup(1816422978)
        } else {
            composer.startReplaceGroup(1816422979)
            val danger = AppColors.danger
            val errorSize = compose.ui.UiHelpers.sp(13)
            val medium = FontWeight.SemiBold
            // The error banner spans the full width with screen padding on the sides. It has the
            // danger colours, rounded corners of 10 and inner padding of 10.
            MaterialText.string(lastError, compose.layout.Paddings.all(compose.foundation.FoundationModifiers.background(compose.layout.Paddings.symmetricOrZero(compose.layout.Sizes.fillMaxWidth(base, 1.0f), screenPadding, 0.0f, 2), AppColors.dangerSurface, RoundedCornerShape(space.dp)), space), danger, errorSize, medium, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131024)
        }
        composer.endNodeOrReplaceGroup(false)
        val signalCount = (scanState.value as ScanState).signals.size
        // A count of exactly 1 drops the plural "s". So 0 gives "0 signals" and 1 gives "1
        // signal".
        val plural = if ((scanState.value as ScanState).signals.size == 1) "" else "s"
        val coinCount = (scanState.value as ScanState).coins.size
        val threshold = (settings.value as Settings).minAccuracy
        // These counts come from ScanState.signals and ScanState.coins, not from the filtered
        // list, so the line does not change with the search or the toggle.
        val sumLine = "$signalCount signal$plural · $coinCount coins · signal at $threshold%+ · " +
            app.candles.TimeframeLookup.forKey((settings.value as Settings).timeframe).label
        val summarySize = compose.ui.UiHelpers.sp(12)
        MaterialText.string(sumLine, compose.layout.Paddings.symmetric(base, screenPadding, smallPadding), muted, summarySize, null, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 3504, 3120, 120816)
        var refreshingSlot = composer.rememberedValue()
        if (refreshingSlot === empty) {
            // The refresh flag starts at false and is stored once, so the same holder is shared by
            // both effects and the refresh callback.
            refreshingSlot = androidx.compose.runtime.mutableStateOf(false)
            composer.updateRememberedValue(refreshingSlot)
        }
        val refreshing = refreshingSlot as androidx.compose.runtime.MutableState<Any?>
        val scanning: Boolean = (scanState.value as ScanState).scanning
        val scanStateChanged = composer.changed(scanState)
        var scanEndEffect = composer.rememberedValue()
        if (scanStateChanged || scanEndEffect === empty) {
            // This effect is rebuilt when composer.changed(scanState) reports a change. It is handed
            // scanning as its key, so a change in the scanning state re-keys it.
            scanEndEffect = StateResetSuspend(scanState, refreshing, null)
            composer.updateRememberedValue(scanEndEffect)
        }
        compose.runtime.Effects.launched(composer, scanEndEffect as Function2<*, *, *>, scanning)
        val refreshingValue = refreshing.value as Boolean
        val uiChanged3 = composer.changedInstance(ui)
        var refreshEffect = composer.rememberedValue()
        if (uiChanged3 || refreshEffect === empty) {
            // The second effect is keyed on the current refresh flag, and it is handed both ui and
            // the flag holder.
            refreshEffect = DelayedFlagReset(ui, refreshing, null)
            composer.updateRememberedValue(refreshEffect)
        }
        compose.runtime.Effects.launched(composer, refreshEffect as Function2<*, *, *>, refreshingValue)
        val isRefreshing = refreshing.value as Boolean
        val uiChanged4 = composer.changedInstance(ui)
        var onRefresh = composer.rememberedValue()
        if (uiChanged4 || onRefresh === empty) {
            // The refresh callback gets the same holder, so the flag it writes is the one both
            // effects observe.
            onRefresh = ReloadAction(ui, refreshing, 0)
            composer.updateRememberedValue(onRefresh)
        }
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
        }
        // The list takes weight 1, which fills the height left between the summary line and the
        // footer. Its content receives the shown reference, so it sees the filters applied on this
        // pass.
        compose.material3.PullToRefresh.pullToRefreshBox(isRefreshing, onRefresh as Function0<*>, LayoutWeightElement(1.0f, true), null, null, null,
            compose.runtime.ComposableLambdas.remember(-1354436094, PullToRefreshContent(shown, scanState, signalsOnly, settings, onOpen, entryPrices), composer), composer, 1572864)
        // The footer is the last child of the column and sits below the weighted list.
        Footer.show(ui.adManager as AdManager, null, composer, 48)
        // Closes the column opened at the start of the body.
        composer.endNodeOrReplaceGroup(true)
    } else {
        // This runs only when composer.shouldExecute returned false, and none of the content above is built on
        // that path.
        composer.skipToGroupEnd()
    }
    val endMarker = composer.endRestartScope()
    if (endMarker != null) {
        // The block gets the same ui, onOpen and i that this call received, so a later run starts
        // from these inputs. It is attached only when composer.endRestartScope() returns non-null.
        endMarker.block = SignalContentRestart(ui, onOpen, i, 0)
    }
}

/*
 * Renders a coin's metric tables and two small shared rows in Jetpack Compose. MetricSections
 * gathers data from a CoinView: its indicators, order book, derivatives, liquidations, funding and
 * whale flow. It adds BTC for comparison and two optional macro values, and turns all of it into
 * titled groups of label, formatted text and colour triples. Each group is then emitted as a
 * header followed by a card. LegendRow labels chart series with colour swatches, and NavigationRow
 * is a tappable full-width row ending in a chevron.
 */
@Composable
fun MetricSections(coin: CoinView, btc: CoinView?, cpiYoY: Double?, fearGreed: String?) {
    val ind = coin.indicators
    val bookSnap = coin.book
    val deriv = coin.derivatives
    val liq = coin.liq
    val funding = coin.funding
    val whaleBuyUsd = coin.whale.buyVolume
    val whaleSellUsd = coin.whale.sellVolume
    val whaleCount = coin.whale.tradeCount

    // Each row is a Triple of label, display text and colour. For the EMAs, the colour comes from
    // the sign of price minus the average, so a price of 105 over an EMA of 100 passes +5. An ADX
    // of 25 or more is labelled strong trend. Context-only rows stay neutral (Colors.text).
    val trend = Pair(
        "Trend", listOf(
            Triple("EMA 20", NumberFormats.formatSmart(ind.ema20), pickSignColor(ind.lastClose - ind.ema20)),
            Triple("EMA 50", NumberFormats.formatSmart(ind.ema50), pickSignColor(ind.lastClose - ind.ema50)),
            Triple("EMA 200", NumberFormats.formatSmart(ind.ema200), pickSignColor(ind.lastClose - ind.ema200)),
            Triple(
                "ADX (14)", NumberFormats.formatFixed(1, ind.adx) + if (ind.adx >= 25.0) " strong trend" else " weak trend",
                Colors.text
            ),
            Triple("+DI / −DI", NumberFormats.formatFixed(1, ind.plusDi) + " / " + NumberFormats.formatFixed(1, ind.minusDi), pickSignColor(ind.plusDi - ind.minusDi)),
        )
    )
    val momentum = Pair(
        "Momentum", listOf(
            Triple("RSI (14)", NumberFormats.formatFixed(1, ind.rsi), when {
                // RSI colouring is contrarian: above 70 is red and below 30 is green. Readings of
                // exactly 70 or 30, and anything between, stay neutral.
                ind.rsi > 70.0 -> Colors.down
                ind.rsi < 30.0 -> Colors.up
                else -> Colors.text
            }),
            Triple("MACD histogram", NumberFormats.formatSignificant(3, ind.macdHistogram), pickSignColor(ind.macdHistogram)),
            Triple("ROC 10 (vol-adjusted)", NumberFormats.formatFixed(2, ind.roc), pickSignColor(ind.roc)),
            Triple("Bollinger z-score", NumberFormats.formatFixed(2, ind.bollingerZ), Colors.text),
            Triple("Bollinger width percentile", NumberFormats.formatFixed(0, ind.bollingerWidthPercentile) + "%", Colors.text),
        )
    )
    // Volume delta is a fraction scaled by 100 for display, so 0.125 shows as a signed 12.5 at one
    // decimal. Its colour uses the unscaled sign. Spike and relative volume are plain ratios
    // prefixed with ×.
    val volume = Pair(
        "Volume", listOf(
            Triple("Volume delta (20 candles)", NumberFormats.formatSignedPercent(1, ind.volumeDelta * 100.0), pickSignColor(ind.volumeDelta)),
            Triple("CVD slope", NumberFormats.formatFixed(3, ind.cvdSlope), pickSignColor(ind.cvdSlope)),
            Triple("OBV slope", NumberFormats.formatFixed(3, ind.obvSlope), pickSignColor(ind.obvSlope)),
            Triple("VWAP", NumberFormats.formatSmart(ind.vwap), pickSignColor(ind.lastClose - ind.vwap)),
            Triple("Volume spike (3 vs 20)", "×" + NumberFormats.formatFixed(2, ind.volumeSpike), Colors.text),
            Triple("Relative volume (5 vs 100)", "×" + NumberFormats.formatFixed(2, ind.relativeVolume), Colors.text),
        )
    )
    // Coins without a futures market get a single placeholder row.
    val futures = Pair(
        "Futures / funding", if (funding != null) listOf(
            Triple("Funding rate", NumberFormats.formatFixed(4, funding.rate * 100.0) + "%", pickSignColor(-funding.rate)),
            Triple("Open interest change", if (deriv?.openInterestChange == null) "–" else NumberFormats.formatSignedPercent(2, deriv.openInterestChange.toDouble() * 100.0), if (deriv?.openInterestChange != null) pickSignColor(deriv.openInterestChange.toDouble()) else Colors.muted),
            Triple("Open interest value", if (deriv?.openInterestValue == null) "–" else NumberFormats.formatCompact(deriv.openInterestValue.toDouble()), Colors.text),
            Triple("Long/short accounts", if (deriv?.longShortRatio == null) "–" else NumberFormats.formatFixed(2, deriv.longShortRatio.toDouble()), Colors.text),
            Triple("Taker buy/sell ratio", if (deriv?.takerBuySellRatio == null) "–" else NumberFormats.formatFixed(3, deriv.takerBuySellRatio.toDouble()), if (deriv?.takerBuySellRatio != null) pickSignColor(deriv.takerBuySellRatio.toDouble() - 1) else Colors.muted),
            Triple("Liquidations 15m", "longs ${NumberFormats.formatCompact(liq.longVolume)} / shorts ${NumberFormats.formatCompact(liq.shortVolume)}", Colors.text),
        ) else listOf(
            Triple("Futures", "No Binance futures market for this coin", Colors.muted),
        )
    )
    // When no whale trades have been counted, the row reads "none yet", but its colour still comes
    // from buy minus sell. The BTC row subtracts BTC's 24-candle return from this coin's, so 0.05
    // − 0.02 displays as a signed 3.00. CPI gets "% YoY" appended without scaling, so it must
    // already be a percentage. Missing CPI or Fear & Greed reads "n/a".
    val macro = Pair(
        "Flow & macro", listOf(
            Triple("Whale buy / sell (15m)", if (whaleCount > 0) "${NumberFormats.formatCompact(whaleBuyUsd)} / ${NumberFormats.formatCompact(whaleSellUsd)}" else "none yet", pickSignColor(whaleBuyUsd - whaleSellUsd)),
            Triple("Order book ±1%", if (bookSnap == null) "–" else "${NumberFormats.formatCompact(bookSnap.bidDepth)} bid / ${NumberFormats.formatCompact(bookSnap.askDepth)} ask", if (bookSnap != null) pickSignColor(bookSnap.bidDepth - bookSnap.askDepth) else Colors.muted),
            Triple("24-candle return vs BTC", if (btc == null) "–" else (NumberFormats.formatSignedPercent(2, (ind.return24Candles - btc.indicators.return24Candles) * 100.0)) ?: "–", Colors.text),
            Triple("US CPI", if (cpiYoY != null) NumberFormats.formatFixed(2, cpiYoY) + "% YoY" else "n/a", Colors.text),
            Triple("Fear & Greed", fearGreed ?: "n/a", Colors.text),
        )
    )
    // Sections always render in this fixed order, each as a header followed by a card built from
    // its rows.
    listOf(trend, momentum, volume, futures, macro).forEach { (title, rows) ->
        SectionHeader(title)
        MetricCard(rows)
    }
}

@Composable
fun LegendRow() {
    // Horizontal scrolling lets the legend extend past narrow screens instead of being clipped.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        listOf(
            Pair("EMA 20", ColorValue.Accent),
            Pair("EMA 50", Colors.risk),
            Pair("VWAP", Tone.violet),
            Pair("Price", Colors.textPrimary),
            Pair("CVD", AppColors.info),
        ).forEach { (label, color) ->
            // Short coloured line followed by the series name
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.width(14.dp).height(3.dp).background(color, RoundedCornerShape(2.dp)))
                Spacer(Modifier.width(4.dp))
                Text(label, color = Colors.muted, fontSize = 11.sp)
            }
        }
    }
}

@Composable
@JvmName("navigationRow")
fun NavigationRow(title: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier is chained after the default width, height and click handler, so it
    // adds to them rather than replacing them. The 48 dp height matches the usual minimum touch
    // target.
    Row(
        modifier = Modifier.fillMaxWidth().height(48.dp).clickable(onClick = onClick).then(modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the title take all remaining width and pushes the chevron to the end. Long
        // titles are cut to one ellipsized line.
        Text(title, Modifier.weight(1f), color = ColorValue.Accent, fontSize = 15.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
        Text("›", color = Colors.muted, fontSize = 20.sp)
    }
}

/*
 * Builds Compose screens for trading: a log viewer that reads lines from the holder's log store
 * and can freeze a snapshot and filter it by level, a labelled input field, and a paper-trading
 * list that turns account, market and event streams into stats with a confirmation dialog. Each
 * state flow is collected into Compose state, so every emission recomposes the screen that reads
 * it. pointX and pointY map a point index and a value to chart coordinates inside a padded drawing
 * area.
 */
@Composable
fun LogsScreen(holder: AppViewModelHolder) {
    val entries by (holder.log as LogStore).lines.collectAsState()
    var levelName by rememberSaveable { mutableStateOf<String?>(null) }
    var onlyError by rememberSaveable { mutableStateOf(false) }
    // Holds the snapshot shown while frozen; it is only filled when the pause button switches the
    // freeze on.
    var onlyErrorLines by remember { mutableStateOf(emptyList<app.market2.LogLine>()) }
    val filtered = if (onlyError) onlyErrorLines else entries
    // The level is kept as its name and resolved here; a null name, or one matching no LogLevel,
    // gives null and so shows every level.
    val level = levelName?.let { name -> LogLevel.entries.firstOrNull { it.name == name } }
    // The level filter runs after the frozen-or-live choice, so the chips also filter a frozen
    // snapshot.
    val lines = if (level == null) filtered else filtered.filter { it.kind == level }
    val formatter = remember { SimpleDateFormat("HH:mm:ss", Locale.US) }
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().height(52.dp).padding(start = 16.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Engine logs",
                modifier = Modifier.weight(1f),
                color = Colors.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1
            )
            // Counts every line in the store, whatever the freeze or level filter shows.
            Text(text = "${entries.size} lines", color = Colors.dim, fontSize = 12.sp)
            IconButton(
                onClick = {
                    // Freeze the current lines while paused
                    if (!onlyError) onlyErrorLines = entries
                    onlyError = !onlyError
                },
                modifier = Modifier.testTag("pauseLogs")
            ) {
                PauseIcon(onlyError)
            }
            // Clearing also drops the frozen snapshot, so a paused view empties too rather than
            // keeping the old lines.
            IconButton(
                onClick = {
                    holder.log.clear()
                    onlyErrorLines = emptyList()
                },
                modifier = Modifier.testTag("clearLogs"),
                content = compose.runtime.slot(clearLogsIcon)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // A null level stands for the "ALL" chip
            for (lvl in LogLevel.entries + listOf(null)) {
                // Exactly one chip is selected: the one equal to the resolved level, or ALL when
                // that level is null.
                FilterChip(
                    selected = level == lvl,
                    onClick = { levelName = lvl?.name },
                    label = { Text(lvl?.name ?: "ALL") },
                    modifier = Modifier.testTag("log_" + (lvl?.name ?: "ALL")),
                    colors = compose.material3.FilterChipColors.filterChipColors(Colors.dim, Colors.Accent, compose.graphics.ColorValues.white)
                )
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().testTag("logList"),
            contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 8.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            items(lines) { entry -> LogLine(entry, formatter) }
        }
    }
}

/**
 * The title serves both as the label above the field and as the field's third argument.
 */
@Composable
fun TitledContent(
    title: String,
    value: String,
    modifier: Modifier,
    onValueChange: (String) -> Unit,
) {
    Column(modifier = modifier) {
        FieldLabel(title)
        InputField(
            value,
            onValueChange,
            title,
            Modifier.fillMaxWidth(),
            true,
        )
    }
}

@Composable
@JvmName("PaperTradingCard")
fun PaperList(holder: AppViewModelHolder, onOpenPro: (String) -> Unit) {
    val r1 = holder.scanner
    val account by (holder.paper as PaperTrader).account.collectAsState()
    val marketNames by r1.entryPricesFlow.collectAsState()
    val events by r1.settingsFlow.collectAsState()
    // Stats are recomputed on every recomposition from the latest account and market values.
    val stats = computeStats(account, marketNames)
    var showDialog by rememberSaveable { mutableStateOf(false) }
    val formatter = SimpleDateFormat("MMM d, HH:mm", Locale.US)

    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("paperList"),
        contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The first argument only sets showDialog, so the list can open the dialog without owning
        // its state.
        paperListItems({ showDialog = true }, stats, holder, events, account, onOpenPro, marketNames, formatter)
    }

    if (showDialog) {
        // Confirming (through onDone) and dismissing both close the dialog by clearing the same
        // flag.
        AlertDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = { PaperDialogConfirm(holder, onDone = { showDialog = false }) },
            dismissButton = { PaperDialogDismiss(onClick = { showDialog = false }) },
            title = paperDialogTitle,
            text = paperDialogText,
            containerColor = Colors.surface,
        )
    }
}

// Spreads the points evenly across the width, keeping the padding on both sides.
fun pointX(padding: Float, scope: compose.graphics.DrawScopeOps, points: ArrayList<*>, index: Int): Float {
    // Takes the width from the high 32 bits of the packed value, read as float bits. It needs at
    // least two points so that the divisor is positive.
    val width = Float.intBitsToFloat((scope.packedSize() shr 32).toInt())
    // For example, width 300, padding 10, five points and index 2 give 280 * 2 / 4 + 10 = 150.
    // Index 0 lands at the padding and the last index at width minus padding.
    return (width - 2 * padding) * index / (points.size - 1) + padding
}

// Maps a value within [minValue, minValue + range] to a y offset, higher values nearer the top.
fun pointY(padding: Float, minValue: Double, range: Double, scope: compose.graphics.DrawScopeOps, value: Double): Float {
    // Takes the height from the low 32 bits of the same packed value.
    val height = Float.intBitsToFloat((scope.packedSize() and 0xffffffffL).toInt())
    // For example, height 200, padding 10, minValue 100, range 50 and value 125 give (1 - 0.5) *
    // 180 + 10 = 100. minValue maps to height minus padding and minValue + range maps to the
    // padding.
    return ((1 - (value - minValue) / range) * (height - 2 * padding) + padding).toFloat()
}

/*
 * Draws the detail section for one coin. It shows a signal summary, a break-even gauge, per-factor
 * scores with their weights, the final score and the detected patterns. After that come the risk
 * metrics, the trade plan and a position-size calculator. Values from CoinView, the optional
 * risk/plan pair and Settings become label, value and colour triples, which ResultTable renders.
 * The section stops at a placeholder while the risk/plan pair is null, so the plan and calculator
 * appear only once both exist. Edits to capital or risk go back out through onPositionChange.
 */
// Excerpt from a larger file. It shows part of the coin widgets: the signal summary,
// the multi-factor breakdown, the final score, the risk metrics and the position-size
// calculator, drawn with Compose. Members this part uses from elsewhere in the file:
//   fun pickSignColor(value: Double): Color
//   fun EdgeChecks(edge: Edge, flow: FlowEdge)
//   fun TitledContent(label: String, value: String, modifier: Modifier, onValueChange: (String) -> Unit)

@Composable
fun renderSignalDetail(
    coin: CoinView,
    riskAndPlan: Pair<Risk, TradePlan>?,
    settings: Settings,
    onPositionChange: (capital: Double, riskPercent: Double) -> Unit,
) {
    val patterns = coin.patterns
    val finalScore = coin.finalScore
    val confirmation = coin.confirmationScore
    val decision = coin.decision
    val noSignalReason = decision.noSignalReason
    val backtest = decision.backtest
    val direction = decision.direction
    TitleText("Summary", null)
    // Only "UP" maps to BULLISH and only "DOWN" to BEARISH; any other direction, null included,
    // reads NEUTRAL, and the colour comes from Colors.forDirection for the same value.
    val callRow = Triple(
        "Call",
        if (direction == "UP") "BULLISH" else if (direction == "DOWN") "BEARISH" else "NEUTRAL",
        Colors.forDirection(direction),
    )
    // Without a backtest the cell shows a dash; otherwise the win rate is rounded to whole percent
    // with the trade count, so 57.4 over 40 trades reads "57% (40)".
    val winRateRow = Triple(
        "Backtest win rate",
        backtest?.let { "${NumberFormats.formatFixed(0, it.winRate)}% (${it.trades})" } ?: "–",
        Colors.textPrimary,
    )
    val convictionRow = Triple("Conviction", "${decision.conviction}/100", Colors.textPrimary)
    val alignedRow = Triple("Factors aligned", "${decision.alignedFactors}/${decision.totalFactors}", Colors.textPrimary)
    val regimeRow = Triple("Market regime", coin.regime.label, Colors.textPrimary)
    // The label prefix comes from the current interval's timeframe info; a null confirmation score
    // shows "n/a" in the muted colour instead of a signed colour.
    val confirmationRow = Triple(
        "${(Timeframe.TIMEFRAMES[settings.timeframe] as Timeframe).htf} confirmation",
        confirmation?.let { NumberFormats.formatSmart(it) } ?: "n/a",
        confirmation?.let { pickSignColor(it) } ?: Colors.dim,
    )
    val summaryRows = listOf(callRow, winRateRow, convictionRow, alignedRow, regimeRow, confirmationRow)
    // The reason row appears only when there is no direction and the reason text is non-empty, and
    // it is placed before the summary rows so it sits above the Call row.
    val noSignalRows = if (direction == null && noSignalReason.isNotEmpty()) {
        listOf(Triple("Why no signal", noSignalReason, Colors.dim))
    } else {
        emptyList()
    }
    ResultTable(noSignalRows + summaryRows, null)
    val strategy = settings.plan
    val stopAtr = strategy.stopAtr
    // Win rate needed to break even with the strategy's stop and target distances.
    val breakEven = stopAtr / (strategy.targetAtr + stopAtr)
    ContentBox(Modifier.padding(top = 12.dp)) {
        // The gauge takes a percentage, so the ratio is scaled by 100; with stopAtr 1.5 and
        // targetAtr 3 the break-even is 1.5 / 4.5 ≈ 33.3%.
        ProbabilityGauge(settings, breakEven * 100.0)
    }
    EdgeChecks(coin.edge, coin.flow)
    TitleText("Multi-factor model (weights adapt to the regime)", null)
    // Factors render in factorKeys order; a missing score or weight falls back to 0, but
    // factorLabels.getValue throws for a key it lacks, so every factor key needs a label entry.
    for (key in factorKeys) {
        val score = coin.factorModel.factorMap[key] ?: 0.0
        val weight = coin.weights[key] ?: 0.0
        val labels = factorLabels.getValue(key)
        val label = labels.first
        val description = labels.second
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(label, color = Colors.textPrimary, fontSize = 14.sp)
                // The weight is stored as a fraction and shown as a whole percent, so 0.25 reads
                // "weight 25%".
                Text(
                    "$description · weight ${NumberFormats.formatFixed(0, weight * 100.0)}%",
                    color = Colors.muted,
                    fontSize = 11.sp,
                )
            }
            ScoreBar(score, null)
            Spacer(Modifier.width(8.dp))
            // The fixed 48dp width keeps the numeric scores aligned in one column across all
            // factor rows.
            Text(
                NumberFormats.formatSmart(score),
                Modifier.width(48.dp),
                color = pickSignColor(score),
                fontSize = 13.sp,
            )
        }
    }
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Text(
            "Final score",
            Modifier.weight(1f),
            color = Colors.textPrimary,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            NumberFormats.formatSmart(finalScore),
            color = pickSignColor(finalScore),
            fontWeight = FontWeight.SemiBold,
        )
    }
    TitleText("Patterns on the last closed candle", null)
    // Each detected pattern goes on its own line through its toString form.
    val patternText = if (patterns.matches.isEmpty()) {
        "No pattern right now"
    } else {
        patterns.matches.joinToString("\n") { it.toString() }
    }
    Text(patternText, color = Colors.textPrimary, fontSize = 13.sp)
    // The risk heading is drawn in both branches, so the section keeps its title while metrics are
    // still being computed; returning here skips the trade plan and the calculator.
    if (riskAndPlan == null) {
        TitleText("Risk metrics", null)
        Text("Calculating…", color = Colors.dim)
        return
    }
    val risk = riskAndPlan.first
    val plan = riskAndPlan.second
    TitleText("Risk metrics", null)
    val ticker = coin.ticker
    val volatilityRow = Triple("Annualized volatility", "${NumberFormats.formatFixed(0, risk.volatility)}%", Colors.textPrimary)
    // VaR and CVaR are shown with a minus sign placed before the formatted value, so a var95 of
    // 3.456 reads "−3.46%" in the negative colour.
    val varRow = Triple(
        "VaR 95% (${(Timeframe.TIMEFRAMES[settings.timeframe] as Timeframe).label})",
        "−${NumberFormats.formatFixed(2, risk.var95)}%",
        Colors.down,
    )
    val cvarRow = Triple(
        "CVaR 95% (expected shortfall)",
        "−${NumberFormats.formatFixed(2, risk.cvar95)}%",
        Colors.down,
    )
    val drawdownRow = Triple("Max drawdown (window)", NumberFormats.formatSignedPercent(2, risk.maxDrawdown), Colors.textPrimary)
    val sharpeRow = Triple("Sharpe (annualized)", NumberFormats.formatFixed(2, risk.sharpe), Colors.textPrimary)
    // Beta and correlation are optional, and each shows a dash when absent, as do spread, ticker
    // volume, range and open interest below.
    val betaRow = Triple("Beta vs BTC", risk.beta?.let { NumberFormats.formatFixed(2, it) } ?: "–", Colors.textPrimary)
    val correlationRow = Triple("Correlation vs BTC", risk.correlation?.let { NumberFormats.formatFixed(2, it) } ?: "–", Colors.textPrimary)
    val atrRow = Triple("ATR (14)", NumberFormats.formatSmart(coin.indicators.atr), Colors.textPrimary)
    val spreadRow = Triple("Spread", coin.book?.let { "${NumberFormats.formatFixed(1, it.spreadBps)} bps" } ?: "–", Colors.textPrimary)
    val volumeRow = Triple("24h volume", ticker?.let { NumberFormats.formatCompact(it.volume) } ?: "–", Colors.textPrimary)
    val rangeRow = Triple(
        "24h range",
        ticker?.let { "${NumberFormats.formatSmart(it.low)} – ${NumberFormats.formatSmart(it.high)}" } ?: "–",
        Colors.textPrimary,
    )
    val openInterestRow = Triple(
        "Open interest",
        coin.derivatives?.openInterestValue?.let { NumberFormats.formatCompact(it) } ?: "–",
        Colors.textPrimary,
    )
    val gradeRow = Triple("Risk grade", risk.grade, Colors.textPrimary)
    ResultTable(
        listOf(
            volatilityRow, varRow, cvarRow, drawdownRow, sharpeRow, betaRow, correlationRow,
            atrRow, spreadRow, volumeRow, rangeRow, openInterestRow, gradeRow,
        ),
        null,
    )
    val side = plan.side
    val stretchTarget = plan.stretchTarget
    val target = plan.target
    val stop = plan.stop
    val entry = plan.entry
    // Expected value per trade in R multiples, from the backtest win rate.
    val expectedValue = if (backtest != null) {
        // For example, targetAtr 3, stopAtr 1.5 and a 40% win rate give 3 × 0.4 / 1.5 − 0.6 = 0.8
        // − 0.6 = 0.2 R.
        strategy.targetAtr * (backtest.winRate / 100.0) / strategy.stopAtr - (1 - backtest.winRate / 100.0)
    } else {
        null
    }
    TitleText("Trade plan ($side, ${strategy.name})", null)
    val entryRow = Triple("Entry (now)", NumberFormats.formatSmart(entry), Colors.textPrimary)
    // Each price level also shows its signed distance from entry; an entry of 100 and a stop of 97
    // give (97 / 100 − 1) × 100 = −3.00%.
    val stopRow = Triple(
        "Stop (${NumberFormats.formatFixed(1, strategy.stopAtr)} ATR)",
        "${NumberFormats.formatSmart(stop)} (${NumberFormats.formatSignedPercent(2, ((stop / entry) - 1.0) * 100.0)})",
        Colors.down,
    )
    val targetRow = Triple(
        "Target (${NumberFormats.formatFixed(0, strategy.targetAtr)} ATR)",
        "${NumberFormats.formatSmart(target)} (${NumberFormats.formatSignedPercent(2, ((target / entry) - 1.0) * 100.0)})",
        Colors.up,
    )
    val stretchRow = Triple(
        "Stretch target (sim 80%)",
        "${NumberFormats.formatSmart(stretchTarget)} (${NumberFormats.formatSignedPercent(2, ((stretchTarget / entry) - 1.0) * 100.0)})",
        Colors.up,
    )
    val rewardRow = Triple("Risk : reward", "1 : ${NumberFormats.formatFixed(2, plan.riskReward)}", Colors.textPrimary)
    val expectedValueRow = Triple(
        "Expected value / trade",
        expectedValue?.let { "${NumberFormats.formatFixed(2, it)} R" } ?: "–",
        expectedValue?.let { pickSignColor(it) } ?: Colors.dim,
    )
    ResultTable(listOf(entryRow, stopRow, targetRow, stretchRow, rewardRow, expectedValueRow), null)
    TitleText("Position size calculator", null)
    val capital = settings.capital
    val riskPercent = settings.riskPct
    // Keying remember on the settings value resets the text when capital changes from outside,
    // while text the user has typed survives recomposition until then.
    val capitalText = remember(capital) { mutableStateOf(NumberFormats.formatFixed(0, capital)) }
    val riskText = remember(riskPercent) { mutableStateOf(NumberFormats.formatFixed(1, riskPercent)) }
    Row(horizontalArrangement = Arrangement.spacedBy(FieldSpacing)) {
        TitledContent("Capital ($)", capitalText.value, Modifier.weight(1f)) {
            capitalText.value = it
            // Text that does not parse as a number stays in the field but is not sent on; the
            // other argument is taken from the current settings so only one value changes per
            // edit.
            it.toDoubleOrNull()?.let { value -> onPositionChange(value, settings.riskPct) }
        }
        TitledContent("Risk per trade (%)", riskText.value, Modifier.weight(1f)) {
            riskText.value = it
            it.toDoubleOrNull()?.let { value -> onPositionChange(settings.capital, value) }
        }
    }
    // Amount at risk, and the position size that loses exactly that amount at the stop.
    val riskAmount = riskPercent * capital / 100.0
    // With 10,000 capital at 1% risk the amount is 100; an entry of 50 and a stop of 48 give 100 /
    // 2 = 50 units, and abs makes this hold for stops above or below entry.
    val units = riskAmount / abs(entry - stop)
    ContentBox(Modifier.padding(top = 8.dp)) {
        // The third argument is the notional position value, entry price times units, which is
        // 2,500 in the example above.
        LossEstimateView(riskAmount, units, entry * units, settings, coin)
    }
}

/*
 * Renders simulation metrics as a tagged column of bordered, rounded cards, pairing the
 * label/value list into rows of two so each card shows a small label above a bold value.
 */
// Lays out simulation result metrics as label/value cards, two cards per row.
@Composable
fun SimResults(metrics: List<Pair<String, String>>) {
    // The "simResult" test tag stays on this column even when the list is empty and no rows are
    // drawn.
    Column(
        modifier = Modifier.padding(bottom = 6.dp).testTag("simResult"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // chunked(2) keeps the input order, so five metrics give rows of 2, 2 and 1.
        metrics.chunked(2).forEach { pair ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Every card has weight 1f, so the cards of one row share its width equally.
                pair.forEach { (label, value) ->
                    Column(
                        modifier = Modifier.weight(1f)
                            .background(Colors.card, RoundedCornerShape(12.dp))
                            .border(1.dp, Colors.border, RoundedCornerShape(12.dp))
                            .padding(10.dp)
                    ) {
                        Text(label, color = Colors.muted, fontSize = 11.sp)
                        // The value string is shown exactly as passed in, with no formatting
                        // applied here.
                        Text(value, color = Colors.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

/*
 * Builds the settings screen and a small labeled card used on other screens. SettingsContent reads
 * the scanner settings and the ad manager's privacy flag as Compose state, so every change redraws
 * the screen. Each chip row or switch writes back through a scanner setter, which then updates the
 * state the screen reads. The alerts switch also asks for the notification permission, and turns
 * alerts back off if the user refuses. Link rows open outside pages through openUrl.
 */
/**
 * Shows a small secondary label above a larger semibold value inside a rounded, bordered surface.
 * The caller's modifier comes first in the chain, so any size or placement it sets wraps the
 * background and border.
 */
@Composable
internal fun InfoRow(label: String, value: String, modifier: Modifier) {
    Column(
        modifier
            .background(Colors.surface, RoundedCornerShape(12.dp))
            .border(1.dp, Colors.border, RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        Text(label, color = Colors.muted, fontSize = 11.sp)
        Text(value, color = Colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Opens the uri with a standard VIEW intent, so the system chooses the app that handles it. Any
 * exception from startActivity is caught, so a tap on a link can never crash the screen.
 */
fun openUrl(context: Context, url: String) {
    try {
        context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
    } catch (e: Exception) {
        // No app can open the link; ignore
    }
}

@Composable
internal fun SettingsContent(app: AppViewModelHolder) {
    // Collecting the settings flow as state means every setter call below triggers a recomposition
    // with the new values.
    val s by app.scanner.settingsFlow.collectAsState()
    val privacyOptionsRequired by app.adManager.privacyOptionsRequired.collectAsState()
    val ctx = LocalContext.current
    val activity = LocalActivity.current
    // Must be registered during composition, not inside a click handler. If the user denies the
    // permission, alerts are switched back off, so the stored setting never claims alerts that
    // cannot be shown.
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) app.scanner.setAlerts(false)
    }
    // Scrolls vertically because the screen is taller than many displays. Horizontal padding is
    // applied after the scroll, so the content is inset while the scroll area fills the width.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = Dimens.screenPadding.dp)) {
        Text(
            "Settings",
            modifier = Modifier.height(52.dp).wrapContentHeight(),
            color = Colors.textPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        TitleText("Coins to scan (by 24h volume)")
        OptionChips(
            options = Settings.TOP_N_OPTIONS,
            selected = s.topN,
            label = { "Top $it" },
            onSelect = { n -> app.scanner.setTopN(n) },
            modifier = Modifier.fillMaxWidth(),
            testTag = "TopN",
            itemHeight = 48.dp
        )
        TitleText("Signal only at backtest accuracy")
        // The accuracy levels are split across two rows: the first four here and the rest below.
        // For example, six levels give four chips and then two.
        val levels = Settings.ACCURACY_LEVELS
        OptionChips(
            options = levels.take(4),
            selected = s.minAccuracy,
            label = { "$it%" },
            onSelect = { a -> app.scanner.setMinAccuracy(a) },
            modifier = Modifier.fillMaxWidth(),
            testTag = "MinAcc",
            itemHeight = 48.dp
        )
        // Both rows share the same selected value and test tag, so exactly one chip is highlighted
        // across the two rows. If there are four or fewer levels, this row is empty.
        val higher = levels.drop(4)
        OptionChips(
            options = higher,
            selected = s.minAccuracy,
            label = { "$it%" },
            onSelect = { a -> app.scanner.setMinAccuracy(a) },
            modifier = Modifier.fillMaxWidth().padding(top = Dimens.rowGap),
            testTag = "MinAcc",
            itemHeight = 48.dp
        )
        Text("A higher target means fewer signals. All coins stay listed either way.", color = Colors.muted, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
        TitleText("Signal filter")
        // Chips follow the enum's declaration order.
        OptionChips(
            options = ScanMode.values().toList(),
            selected = s.mode,
            label = ScanMode::label,
            onSelect = { m -> app.scanner.setScanMode(m) },
            modifier = Modifier.fillMaxWidth(),
            testTag = "Mode",
            itemHeight = 48.dp
        )
        // Used as an expression, this when must cover every ScanMode, so adding a mode will not
        // compile until it has a note.
        val modeNote = when (s.mode) {
            ScanMode.STRICT -> "Strict: every check, including Deflated Sharpe. Fewest signals. Best results in our test on past data, but nothing is guaranteed."
            ScanMode.STANDARD -> "Standard: all checks except Deflated Sharpe. More signals; in our test it roughly broke even."
            ScanMode.CLASSIC -> "Classic: the original v1.0 rules. Most signals, but in our test it lost money. Use with care."
        }
        Text(modeNote, color = Colors.muted, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
        TitleText("Trade plan")
        OptionChips(
            options = Plan.values().toList(),
            selected = s.plan,
            label = Plan::label,
            onSelect = { p -> app.scanner.setPlan(p) },
            modifier = Modifier.fillMaxWidth(),
            testTag = "Plan",
            itemHeight = 48.dp
        )
        // Reads the target and stop multiples from the current plan, so the text updates as soon
        // as a plan chip is picked.
        Text("Target ${s.plan.targetAtr} ATR, stop ${s.plan.stopAtr} ATR. Changing it re-runs the backtests.", color = Colors.muted, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
        TitleText("Engine")
        // Each card shows a title, a description, the current switch value and a test tag. It
        // passes the new value to the matching scanner setter.
        renderStatCard("Auto-scan", "Rescan the market on every timeframe tick", s.autoScan, "autoScan") { app.scanner.setAutoScan(it) }
        renderStatCard("Live streams", "Whale trades, liquidations and on-chain BTC in real time", s.liveStreams, "liveStreams") { app.scanner.setLiveStreams(it) }
        renderStatCard("Signal sound", "Ring when a new bullish or bearish signal appears while the app is open", s.sound, "sound") { app.scanner.setSound(it) }
        // The alert flag is saved first, and the permission is requested afterwards. A refusal
        // then reaches the launcher callback, which clears the flag again.
        renderStatCard("Signal alerts", "Notify me when a new bullish or bearish signal appears", s.alerts, "alerts") { enabled ->
            app.scanner.setAlerts(enabled)
            // On Android 13+ notifications need a runtime permission
            if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                // Only runs on API 33 and above when the permission is not yet granted. Earlier
                // versions have no runtime permission for posting notifications.
                notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        TitleText("About")
        // The privacy form needs an activity to show itself, so the row is hidden when either the
        // flag is false or no activity is available.
        if (privacyOptionsRequired && activity != null) {
            LinkRow(
                label = "Ad privacy choices",
                modifier = Modifier.testTag("privacyOptions")
            ) { app.adManager.showPrivacyOptionsForm(activity) }
        }
        // Every link goes through openUrl. If no installed app can handle the uri, the tap does
        // nothing.
        LinkRow(label = "Privacy policy") { openUrl(ctx, "https://legal.example/privacy") }
        LinkRow(label = "Terms of use") { openUrl(ctx, "https://legal.example/terms") }
        LinkRow(label = "Risk disclaimer") { openUrl(ctx, "https://legal.example/disclaimer") }
        // A mailto uri opens a mail app with the subject already filled in.
        LinkRow(label = "Contact support") { openUrl(ctx, "mailto:support@mail.example?subject=Support") }
        LinkRow(label = "Charts by TradingView Lightweight Charts\u2122") {
            openUrl(ctx, "https://www.tradingview.com/")
        }

        // Separates the links from the fixed attribution and disclaimer text at the bottom of the
        // screen.
        HorizontalDivider(modifier = Modifier.padding(vertical = 10.dp), color = Colors.border)
        // The bottom padding keeps the last line clear of the screen edge when scrolled to the
        // end.
        Text(
            "SMH Signal Pro 1.3.4 \u00b7 free with ads. Market data from Binance public APIs, CPI from the US BLS, sentiment from alternative.me, on-chain from blockchain.info. Pro chart: TradingView Lightweight Charts\u2122, Copyright (c) 2026 TradingView, Inc., Apache License 2.0. Paper trading uses virtual money. Signals are estimates, not financial advice.",
            fontSize = 12.sp,
            color = Colors.muted,
            modifier = Modifier.padding(bottom = 24.dp)
        )
    }
}
