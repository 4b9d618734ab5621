/*
 * Builds the paper-trading chart screen and its order panel with Jetpack Compose, and turns a
 * button press into a simulated trade. chartScreen owns the screen's state holders: timeframe,
 * chart WebView, ready flag, candles, live price, drawing tool, indicator toggles, load error,
 * loading, retry count and slow-start flag. It registers effects keyed on them and lays out the
 * toolbar, timeframe selector, status line, hosted chart view, tool chips and an optional clear
 * dialog. It then hands the live price, candles and account to paperTradingPanel, whose BUY, SELL
 * and close buttons get action objects built from the panel's amount, auto TP/SL and message
 * holders. placeOrder takes those same values, derives ATR-based stop and target levels and writes
 * a result text into the message holder, while runScript sends a script to whatever WebView the
 * shared webView holder contains.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.trading2

import app.quant.NumberFormats
import app.ui.ActionLambda
import viewmodel.AppViewModelHolder
import app.theme.Colors
import compose.material3.Material
import compose.material3.MaterialText
import compose.runtime.SeriesStats
import android.content.res.Configuration
import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.LocalConfiguration
import app.market2.PaperTrader
import app.util.Outlines
import app.candles.MarketScanner
import app.candles.ScanState
import app.market2.PaperAccount
import app.market2.Settings
import app.market2.TradeResult
import app.quant.Candle
import app.quant.Plan
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.chart.Spacing
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

/**
 * Holds no state of its own apart from drawingTools; every other value the methods use is a
 * parameter or comes back from a composer call.
 */
object PaperTradingUi {
    /**
     * Drawing tools as key and label pairs. The key is compared with the tool holder's string,
     * prefixed with "tool_" to form the chip's tag, and checked against "hline" and "erase" for
     * the hint text. "none" is the cursor, and it is the only key under which the chart screen
     * passes true to its scroll modifier.
     */
    @JvmField
    val drawingTools: List<Pair<String, String>> =
        listOf(
            Pair("none", "Cursor"),
            Pair("trend", "Trend"),
            Pair("ray", "Ray"),
            Pair("hline", "H-line"),
            Pair("rect", "Box"),
            Pair("fib", "Fib"),
            Pair("erase", "Erase"),
        )

    // -----------------------------------------------------------------------
    // Reusable composables
    // -----------------------------------------------------------------------

    // Selectable chip used for drawing tools and indicator toggles.
    @JvmStatic
    fun toolButton(label: String, active: Boolean, tag: String, onClick: () -> Any?, composer: compose.runtime.ComposerAdapter, changed: Int) {
        composer.startRestartGroup(-967041179)
        var dirty: Int
        // Each parameter owns a three-bit field in changed: label bits 1–3 (mask 6), active bits
        // 4–6 (0x30), tag bits 7–9 (0x180) and onClick bits 10–12 (0xc00). When a caller leaves a
        // field at zero, the composer call picks the upper value (4, 32, 256, 2048) or the lower
        // one (2, 16, 128, 1024) for it; a nonzero field is kept exactly as the caller sent it.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(label)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(active)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changed(tag)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.changedInstance(onClick)) 2048 else 1024)
        }
        // Mask 0x493 picks bit 0 plus the lower value of every field (2 + 16 + 128 + 1024 = 1170).
        // The second argument is false only when all four fields hold their lower value and bit 0
        // is clear. The Clear chip passes 3510, where every field is preset and the masked value
        // is exactly 1170, so for that chip the argument is false.
        if (composer.shouldExecute((dirty and 0x493) != 1170, dirty and 1)) {
            // The chip body is this TextContent object, built from the label, 3 and a zero byte,
            // and passed to the chip call as its third argument, not as a plain string.
            val labelContent = compose.runtime.ComposableLambdas.remember(-370344878, app.chart.TextContent(label, 3, 0.toByte()), composer)
            // The test tag comes straight from the caller, so the chart screen's chips carry tags
            // such as "tool_trend" or "ind_ema".
            val modifier = compose.ui.TestTags.testTag(compose.ui.Modifiers.empty, tag)
            val selectedColor = Colors.accent
            val selectedLabelColor = compose.graphics.ColorValues.white
            // active goes first and onClick second, and the flag word is reshaped to match: (dirty
            // shr 3) and 0xe moves active's 32 down to 4, (dirty shr 6) and 0x70 moves onClick's
            // 2048 down to 32, and 0x180 is a constant for the third slot. Colors.textSecondary,
            // the accent and selectedLabelColor are the colours given to compose.material3.FilterChipColors.filterChipColors.
            compose.material3.FilterChips.filterChip(
                active, onClick, labelContent, modifier, false, null,
                compose.material3.FilterChipColors.filterChipColors(Colors.textSecondary, selectedColor, selectedLabelColor, composer), null, null, composer,
                ((dirty shr 3) and 0xe) or 0x180 or ((dirty shr 6) and 0x70),
            )
        } else {
            // This branch runs when the check above is false; no chip content is built on this
            // pass.
            composer.skipToGroupEnd()
        }
        // The restart object captures the caller's original changed word, not dirty, so a rerun
        // goes through the field checks above again for every field the caller left at zero.
        composer.endRestartScope()?.block = ToolButtonRestart(label, active, tag, onClick, changed)
    }

    // -----------------------------------------------------------------------
    // Trading section on the detail screen
    // -----------------------------------------------------------------------

    @JvmStatic
    fun paperTradingPanel(
        vm: AppViewModelHolder,
        symbol: String,
        price: Double,
        candles: List<Candle>,
        account: PaperAccount,
        composer: compose.runtime.ComposerAdapter,
        changed: Int,
    ) {
        // Draws the order panel for one symbol: a header with the balance, the amount field with
        // BUY and SELL, the auto TP/SL checkbox, the last message, one card per open position in
        // this symbol, and a footer. The vm state is cast to MarketScanner without a check, so any
        // other state type throws ClassCastException here.
        val state = vm.scanner as MarketScanner
        val centerVertically = compose.ui.Alignments.centerVertically
        val start = compose.ui.Alignments.start
        composer.startRestartGroup(-191291319)
        // Unlike toolButton, every parameter is tested no matter what changed already holds, and
        // the results are ORed in. With five parameters the fields reach up to bits 13–15, where
        // account gets 16384 or 8192.
        val dirty = changed or (if (composer.changedInstance(vm)) 4 else 2) or (if (composer.changed(symbol)) 32 else 16) or
            (if (composer.changed(price)) 256 else 128) or (if (composer.changedInstance(candles)) 2048 else 1024) or
            (if (composer.changedInstance(account)) 16384 else 8192)
        // 0x2493 = 9363 picks bit 0 and the lower value of each of the five fields. 9362 is all
        // five lower values with bit 0 clear, and it is the only pattern that makes the second
        // argument false.
        if (composer.shouldExecute((dirty and 0x2493) != 9362, dirty and 1)) {
            // The plan inside these settings drives both the order levels captured by the BUY and
            // SELL actions and the checkbox caption.
            val settings = compose.runtime.States.collectAsState(state.settingsFlow, composer)
            // The amount holder comes from compose.runtime.States.rememberSaveable with an empty key array and a ProChartSaveableInit(12)
            // initializer. The initializer is built only while the slot read back equals Composer.Empty,
            // and the holder's value is read as the String text of the amount field.
            var amountInit = composer.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (amountInit === empty) {
                amountInit = ProChartSaveableInit(12)
                composer.updateRememberedValue(amountInit)
            }
            val amount = compose.runtime.States.rememberSaveable(arrayOf<Any?>(), null, amountInit as () -> Any?, composer, 0, 6) as androidx.compose.runtime.MutableState<Any?>
            var autoInit = composer.rememberedValue()
            if (autoInit === empty) {
                autoInit = ProChartSaveableInit(13)
                composer.updateRememberedValue(autoInit)
            }
            // auto is set up the same way with ProChartSaveableInit(13); the checkbox and placeOrder read
            // its value as a Boolean.
            val auto = compose.runtime.States.rememberSaveable(arrayOf<Any?>(), null, autoInit as () -> Any?, composer, 0, 6) as androidx.compose.runtime.MutableState<Any?>
            var msgState = composer.rememberedValue()
            if (msgState === empty) {
                // The message holder starts at null, which keeps the message text hidden until a
                // String is written into it, as placeOrder's last step does.
                msgState = androidx.compose.runtime.mutableStateOf(null)
                composer.updateRememberedValue(msgState)
            }
            val msg = msgState as androidx.compose.runtime.MutableState<Any?>
            // The scan entry is found by exact symbol match; with no match sig is null and the
            // scan ATR falls back to 0.0.
            val sig = (compose.runtime.States.collectAsState(state.scanStateFlow, composer).value as ScanState).coins.firstOrNull { it.symbol == symbol }
            val indicators = sig?.indicators
            val atr = if (sig != null && indicators != null) indicators.atr else 0.0
            val size = candles.size
            val last = candles.lastOrNull()
            val lastTime = if (last != null) last.timestamp else null
            // The cached ATR is recomputed when the last candle's time, the candle count or the
            // scan ATR reports a change, or while the slot is still Composer.Empty. All three checks are
            // evaluated because the results are joined with a non-short-circuit or.
            val sizeChanged = composer.changed(size)
            val recompute = composer.changed(lastTime) or sizeChanged or composer.changed(atr)
            var atrCache = composer.rememberedValue()
            if (recompute || atrCache === empty) {
                // With 30 or more candles the ATR comes from CommonUtils.computeMomentumStats over the
                // whole list. With fewer, the scan value is used, so 29 candles and no scan entry
                // give 0.0, which the caption below shows as waiting for candles.
                atrCache = if (candles.size >= 30) app.util.CommonUtils.computeMomentumStats(candles).atr else atr
                composer.updateRememberedValue(atrCache)
            }
            val liveAtr = (atrCache as Number).toDouble()
            val plan = (settings.value as Settings).plan
            // Only positions in this symbol get cards, while the balance in the header is the
            // whole account's cash.
            val myOpen = account.open.filter { it.symbol == symbol }
            val root = compose.ui.Modifiers.empty
            // The panel is full width on Colors.Surface with the compose.graphics.Shapes.rectangle shape, then padded by
            // Spacing.sm and the 10 held in verticalPadding.
            val background = compose.foundation.FoundationModifiers.background(
                compose.layout.Sizes.fillMaxWidth(root, 1.0f), Colors.Surface, compose.graphics.Shapes.rectangle,
            )
            val horizontalPadding = Spacing.sm
            val verticalPadding = 10f
            val panelModifier = compose.layout.Paddings.symmetric(background, horizontalPadding, verticalPadding)
            // The column and every row below follow the same sequence: compute the measure policy,
            // read composer.compoundKeyHash and composer.currentCompositionLocalMap, prepare the modifier, call composer.startReusableNode, then call
            // composer.createNode with compose.ui.UiNodes.nodeConstructor when inserting is true or composer.useNode otherwise, and store
            // policy, locals, hash and modifier through the compose.ui.UiNodes setters. Each group ends with
            // composer.endNodeOrReplaceGroup(true) and each composer.startReplaceGroup further down with composer.endNodeOrReplaceGroup(false); adding or
            // moving a branch has to keep these pairs matched on every path.
            val columnPolicy = compose.layout.ColumnLayout.measurePolicy(compose.layout.Arrangements.top, start, composer, 0)
            val columnHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = compose.ui.ComposedModifiers.materialize(composer, panelModifier)
            val nodeFactory = compose.ui.UiNodes.nodeConstructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setPolicy = compose.ui.UiNodes.setMeasurePolicy
            compose.runtime.Nodes.setValue(composer, setPolicy, columnPolicy)
            val setLocals = compose.ui.UiNodes.setResolvedCompositionLocals
            compose.runtime.Nodes.setValue(composer, setLocals, columnLocals)
            val setHash = compose.ui.UiNodes.setCompositeKeyHash
            // Outlines.setCompositeKeyHash runs on the inserting path or when the value read back differs from the saved
            // composer.compoundKeyHash; an unchanged hash skips it.
            if (composer.inserting || composer.rememberedValue() != columnHash) {
                Outlines.setCompositeKeyHash(columnHash, composer, columnHash, setHash)
            }
            val setModifier = compose.ui.UiNodes.setModifier
            compose.runtime.Nodes.setValue(composer, setModifier, columnModifier)

            // Header: title and balance
            val startArrangement = compose.layout.Arrangements.start
            // In the header row the title takes the spare width through compose.layout.RowContentScope.weight(1.0f), which
            // leaves the balance at the end of the row.
            val headerPolicy = compose.layout.RowLayout.measurePolicy(startArrangement, centerVertically, composer, 48)
            val headerHash = composer.compoundKeyHash
            val headerLocals = composer.currentCompositionLocalMap
            val headerModifier = compose.ui.ComposedModifiers.materialize(composer, root)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            compose.runtime.Nodes.setValue(composer, setPolicy, headerPolicy)
            compose.runtime.Nodes.setValue(composer, setLocals, headerLocals)
            if (composer.inserting || composer.rememberedValue() != headerHash) {
                Outlines.setCompositeKeyHash(headerHash, composer, headerHash, setHash)
            }
            compose.runtime.Nodes.setValue(composer, setModifier, headerModifier)
            val primary = Colors.TextPrimary
            val bold = FontWeight.SemiBold
            val titleSize = compose.ui.UiHelpers.sp(14)
            MaterialText.string(
                "Paper trading", compose.layout.RowContentScope.weight(1.0f), primary, titleSize, bold, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 200070, 0, 131024,
            )
            // Math.max clamps only the displayed cash at zero, so a cash value of -12.5 is shown
            // as 0.0; the account itself is not touched.
            val balance = "Balance \$" + NumberFormats.formatFixed(2, Math.max(0.0, account.cash))
            val secondary = Colors.textSecondary
            MaterialText.string(
                balance, null, secondary, compose.ui.UiHelpers.sp(12), null, null, 0L, null, 0L, 0, false, 1, 0, null,
                composer, 3456, 3072, 122866,
            )
            composer.endNodeOrReplaceGroup(true)

            // Amount field with BUY / SELL
            val orderArrangement = compose.layout.spacedBy(Spacing.xs)
            val orderRowTop = 8f
            val orderRowModifier = compose.layout.Paddings.sidesOrZero(
                compose.layout.Sizes.fillMaxWidth(root, 1.0f), 0.0f, orderRowTop, 0.0f, 0.0f, 13,
            )
            val orderPolicy = compose.layout.RowLayout.measurePolicy(orderArrangement, centerVertically, composer, 54)
            val orderHash = composer.compoundKeyHash
            val orderLocals = composer.currentCompositionLocalMap
            val orderModifier = compose.ui.ComposedModifiers.materialize(composer, orderRowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            compose.runtime.Nodes.setValue(composer, setPolicy, orderPolicy)
            compose.runtime.Nodes.setValue(composer, setLocals, orderLocals)
            if (composer.inserting || composer.rememberedValue() != orderHash) {
                Outlines.setCompositeKeyHash(orderHash, composer, orderHash, setHash)
            }
            compose.runtime.Nodes.setValue(composer, setModifier, orderModifier)
            val amountText = amount.value as String
            // The setter, a SettingUpdater over amount with 4, is rebuilt only when the amount holder
            // itself reports a change.
            val amountChanged = composer.changed(amount)
            var setAmount = composer.rememberedValue()
            if (amountChanged || setAmount === empty) {
                setAmount = app.chart.SettingUpdater(amount, 4)
                composer.updateRememberedValue(setAmount)
            }
            // The field gets weight 1.1 against the buttons' 1.0, "Amount" and "$" as text
            // arguments, and the tag paperAmount.
            compose.material.Controls.outlinedTextField(
                amountText, setAmount as (Any?) -> Any?, "Amount",
                compose.ui.TestTags.testTag(compose.layout.RowContentScope.weight(1.1f), "paperAmount"),
                true, null, "\$", composer, 1597824, 32,
            )
            // With no live price yet (0.0 or below) both labels become an ellipsis, and the same
            // price > 0.0 test is passed to each button call.
            val buyLabel = if (price > 0.0) "BUY" else "\u2026"
            // onBuy is rebuilt when amount, auto, liveAtr, the plan's ordinal or vm reports a
            // change, or when the price field of dirty reads exactly 256 or the symbol field reads
            // exactly 32. Otherwise the object returned by composer.rememberedValue is reused, so every value
            // the action captures is part of the key to keep it from holding an old price or ATR.
            val buyInputsChanged = composer.changed(amount) or composer.changed(auto) or composer.changed(liveAtr)
            val priceDirty = dirty and 0x380
            val buyKeysChanged = buyInputsChanged or (priceDirty == 256)
            val buyPlanChanged = composer.changed(plan.ordinal) or buyKeysChanged or composer.changedInstance(vm)
            val symbolDirty = dirty and 0x70
            val buyChanged = buyPlanChanged or (symbolDirty == 32)
            var onBuy = composer.rememberedValue()
            if (buyChanged || onBuy === empty) {
                // Both actions capture the same values; the last argument, 0 here and 1 for SELL,
                // is the only difference between them.
                onBuy = PlaceOrderAction(liveAtr, price, plan, vm, symbol, amount, auto, msg, 0)
                composer.updateRememberedValue(onBuy)
            }
            val buyModifier = compose.ui.TestTags.testTag(compose.layout.RowContentScope.weight(1.0f), "paperBuy")
            val positive = Colors.positive
            val buttonText = Colors.onButton
            compose.material.Controls.filledButton(buyLabel, onBuy as () -> Any?, buyModifier, positive, buttonText, price > 0.0, null, composer, 27648, 64)
            val sellLabel = if (price > 0.0) "SELL" else "\u2026"
            // This is the same key set as BUY, written out in one expression.
            val sellChanged = composer.changed(amount) or composer.changed(auto) or composer.changed(liveAtr) or (priceDirty == 256) or
                composer.changed(plan.ordinal) or composer.changedInstance(vm) or (symbolDirty == 32)
            var onSell = composer.rememberedValue()
            if (sellChanged || onSell === empty) {
                onSell = PlaceOrderAction(liveAtr, price, plan, vm, symbol, amount, auto, msg, 1)
                composer.updateRememberedValue(onSell)
            }
            compose.material.Controls.filledButton(
                sellLabel, onSell as () -> Any?, compose.ui.TestTags.testTag(compose.layout.RowContentScope.weight(1.0f), "paperSell"),
                Colors.negative, buttonText, price > 0.0, null, composer, 27648, 64,
            )
            composer.endNodeOrReplaceGroup(true)

            // Auto TP/SL checkbox
            val autoPolicy = compose.layout.RowLayout.measurePolicy(startArrangement, centerVertically, composer, 48)
            val autoHash = composer.compoundKeyHash
            val autoLocals = composer.currentCompositionLocalMap
            val autoRowModifier = compose.ui.ComposedModifiers.materialize(composer, root)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            compose.runtime.Nodes.setValue(composer, setPolicy, autoPolicy)
            compose.runtime.Nodes.setValue(composer, setLocals, autoLocals)
            if (composer.inserting || composer.rememberedValue() != autoHash) {
                Outlines.setCompositeKeyHash(autoHash, composer, autoHash, setHash)
            }
            compose.runtime.Nodes.setValue(composer, setModifier, autoRowModifier)
            val autoChecked = auto.value as Boolean
            val accent = Colors.accent
            val unspecified = compose.graphics.ColorValues.unspecified
            // The checkbox defaults are read from theme.checkboxColors. When that is null they are built once
            // from the theme's tokens, with the disabled entries passed through compose.graphics.ColorValues.copy with
            // 0.38, and stored back, so later passes reuse that object.
            val theme = composer.consume(compose.material3.ColorSchemes.local) as compose.material3.ThemeColors
            var defaults = theme.checkboxColors
            if (defaults == null) {
                val transparent = compose.graphics.ColorValues.transparent
                val checkedToken = compose.material3.CheckboxTokens.selectedContainer
                val disabledToken = compose.material3.CheckboxTokens.selectedDisabledContainer
                defaults = compose.material3.CheckboxColorValues(
                    compose.material3.ColorSchemes.colorOf(theme, compose.material3.CheckboxTokens.selectedIcon), transparent, compose.material3.ColorSchemes.colorOf(theme, checkedToken), transparent,
                    compose.graphics.ColorValues.copy(0.38f, compose.material3.ColorSchemes.colorOf(theme, disabledToken)), transparent,
                    compose.graphics.ColorValues.copy(0.38f, compose.material3.ColorSchemes.colorOf(theme, disabledToken)),
                    compose.material3.ColorSchemes.colorOf(theme, checkedToken), compose.material3.ColorSchemes.colorOf(theme, compose.material3.CheckboxTokens.unselectedOutline),
                    compose.graphics.ColorValues.copy(0.38f, compose.material3.ColorSchemes.colorOf(theme, disabledToken)),
                    compose.graphics.ColorValues.copy(0.38f, compose.material3.ColorSchemes.colorOf(theme, compose.material3.CheckboxTokens.unselectedDisabledOutline)), compose.graphics.ColorValues.copy(0.38f, compose.material3.ColorSchemes.colorOf(theme, disabledToken)),
                )
                theme.checkboxColors = defaults
            }
            val transparent = compose.graphics.ColorValues.transparent
            // 16 is the packed value of an unspecified colour: such values fall back to the theme defaults.
            val overrideUnspecified = unspecified != 16L
            val overrideTransparent = transparent != 16L
            val overrideAccent = accent != 16L
            // Each of the twelve colour slots takes the override when it isn't 16 and the default
            // otherwise. The checked box and border get the accent, the unchecked checkmark, the
            // unchecked box and the disabled unchecked box get transparent, and the other
            // seven get compose.graphics.ColorValues.unspecified.
            val checkboxColors = compose.material3.CheckboxColorValues(
                if (overrideUnspecified) unspecified else defaults.checkedCheckmarkColor,
                if (overrideTransparent) transparent else defaults.uncheckedCheckmarkColor,
                if (overrideAccent) accent else defaults.checkedBoxColor,
                if (overrideTransparent) transparent else defaults.uncheckedBoxColor,
                if (overrideUnspecified) unspecified else defaults.disabledCheckedBoxColor,
                if (overrideTransparent) transparent else defaults.disabledUncheckedBoxColor,
                if (overrideUnspecified) unspecified else defaults.disabledIndeterminateBoxColor,
                if (overrideAccent) accent else defaults.checkedBorderColor,
                if (overrideUnspecified) unspecified else defaults.uncheckedBorderColor,
                if (overrideUnspecified) unspecified else defaults.disabledBorderColor,
                if (overrideUnspecified) unspecified else defaults.disabledUncheckedBorderColor,
                if (overrideUnspecified) unspecified else defaults.disabledIndeterminateBorderColor,
            )
            val checkboxModifier = compose.ui.TestTags.testTag(root, "paperAutoTpSl")
            val autoChanged = composer.changed(auto)
            var setAuto = composer.rememberedValue()
            if (autoChanged || setAuto === empty) {
                setAuto = app.chart.SettingUpdater(auto, 5)
                composer.updateRememberedValue(setAuto)
            }
            // The checked state lives in auto; its setter, a SettingUpdater with 5, is rebuilt only
            // when auto reports a change.
            compose.material3.Checkboxes.checkbox(autoChecked, setAuto as (Any?) -> Any?, checkboxModifier, false, checkboxColors, composer, 384)
            // The caption shows the plan's TP and SL ATR multiples only while liveAtr is positive.
            // The 0.0 fallback from fewer than 30 candles and no scan entry gives the waiting text
            // instead.
            val autoText =
                if (liveAtr > 0.0) {
                    "Auto TP/SL (${plan.label}: TP ${NumberFormats.formatFixed(0, plan.targetAtr)} ATR, SL ${NumberFormats.formatFixed(1, plan.stopAtr)} ATR)"
                } else {
                    "Auto TP/SL (waiting for candles)"
                }
            MaterialText.string(
                autoText, null, secondary, compose.ui.UiHelpers.sp(12), null, null, 0L, null, 0L, 2, false, 2, 0, null,
                composer, 3456, 3120, 120818,
            )
            composer.endNodeOrReplaceGroup(true)

            // A null message takes the empty branch. Any string, even an empty one, is drawn in
            // the notice colour with 4 of padding and the tag paperMsg.
            val message = msg.value as String?
            if (message == null) {
                composer.startReplaceGroup(1591222379)
            } else {
                composer.startReplaceGroup(1591222380)
                val notice = Colors.neutral
                val messageSize = compose.ui.UiHelpers.sp(12)
                MaterialText.string(
                    message,
                    compose.ui.TestTags.testTag(
                        compose.layout.Paddings.symmetricOrZero(root, 0.0f, 4f, 1), "paperMsg",
                    ),
                    notice, messageSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3504, 0, 131056,
                )
            }
            composer.endNodeOrReplaceGroup(false)

            // Open positions for this symbol
            composer.startReplaceGroup(-87212467)
            for (position in myOpen) {
                // PnL is computed only with a positive price, so before a price arrives every card
                // shows 0.0, which takes the plus branch below.
                val pnl = if (price > 0.0) position.pnlAt(price) else 0.0
                // The card modifier stacks full width, 6 of top padding, compose.ui.UiHelpers.border with 1,
                // Colors.Outline and a RoundedCornerShape of the 10 in verticalPadding, then inner padding of
                // orderRowTop (8).
                val cardModifier = compose.layout.Paddings.all(
                    compose.ui.UiHelpers.border(
                        compose.layout.Paddings.sidesOrZero(
                            compose.layout.Sizes.fillMaxWidth(root, 1.0f), 0.0f, 6f, 0.0f, 0.0f, 13,
                        ),
                        1f, Colors.Outline, RoundedCornerShape(verticalPadding.dp),
                    ),
                    orderRowTop,
                )
                val cardPolicy = compose.layout.RowLayout.measurePolicy(compose.layout.Arrangements.start, centerVertically, composer, 48)
                val cardHash = composer.compoundKeyHash
                val cardLocals = composer.currentCompositionLocalMap
                val cardNodeModifier = compose.ui.ComposedModifiers.materialize(composer, cardModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                compose.runtime.Nodes.setValue(composer, setPolicy, cardPolicy)
                compose.runtime.Nodes.setValue(composer, setLocals, cardLocals)
                if (composer.inserting || composer.rememberedValue() != cardHash) {
                    Outlines.setCompositeKeyHash(cardHash, composer, cardHash, setHash)
                }
                compose.runtime.Nodes.setValue(composer, setModifier, cardNodeModifier)
                // The details column takes weight 1, which leaves the PnL text and close button
                // their own width at the card's end.
                val weight = LayoutWeightElement(1.0f, true)
                val detailsPolicy = compose.layout.ColumnLayout.measurePolicy(compose.layout.Arrangements.top, start, composer, 0)
                val detailsHash = composer.compoundKeyHash
                val detailsLocals = composer.currentCompositionLocalMap
                val detailsModifier = compose.ui.ComposedModifiers.materialize(composer, weight)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                compose.runtime.Nodes.setValue(composer, setPolicy, detailsPolicy)
                compose.runtime.Nodes.setValue(composer, setLocals, detailsLocals)
                if (composer.inserting || composer.rememberedValue() != detailsHash) {
                    Outlines.setCompositeKeyHash(detailsHash, composer, detailsHash, setHash)
                }
                compose.runtime.Nodes.setValue(composer, setModifier, detailsModifier)
                // Any side above zero is LONG; zero or negative is SHORT.
                val side = if (position.side > 0) "LONG" else "SHORT"
                // The first line joins side, a dollar sign, NumberFormats.formatFixed(0, usd), " @ " and
                // NumberFormats.formatSmart of the entry; a long position of 250.4 USD starts with
                // "LONG $" followed by NumberFormats.formatFixed(0, 250.4).
                MaterialText.string(
                    side + " \$" + NumberFormats.formatFixed(0, position.usd) + " @ " + NumberFormats.formatSmart(position.entry), null,
                    Colors.TextPrimary, compose.ui.UiHelpers.sp(13), null, null, 0L, null, 0L, 2, false, 1, 0, null,
                    composer, 3456, 3120, 120818,
                )
                val takeProfit = position.tp
                val tpText = if (takeProfit != null) "TP " + NumberFormats.formatSmart(takeProfit.toDouble()) else null
                val stopLoss = position.sl
                // Missing levels are dropped before joining with a middle dot. TP and SL give "TP
                // x · SL y", only SL gives "SL y", and neither leaves an empty string that is
                // replaced by "no TP/SL".
                var levels = listOfNotNull(
                    tpText,
                    if (stopLoss != null) "SL " + NumberFormats.formatSmart(stopLoss.toDouble()) else null,
                ).joinToString(" \u00b7 ")
                if (levels.length == 0) {
                    levels = "no TP/SL"
                }
                MaterialText.string(
                    levels, null, Colors.textSecondary, compose.ui.UiHelpers.sp(11), null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 3456, 0, 131058,
                )
                composer.endNodeOrReplaceGroup(true)
                // Sign and size are formatted separately: a PnL of -3.456 becomes the U+2212
                // minus, "$" and NumberFormats.formatFixed(2, 3.456). Exactly 0.0 counts as a gain and gets "+" and
                // the positive colour.
                val pnlText = (if (pnl >= 0.0) "+" else "\u2212") + "\$" + NumberFormats.formatFixed(2, Math.abs(pnl))
                val pnlColor = if (pnl >= 0.0) Colors.positive else Colors.negative
                val pnlWeight = FontWeight.SemiBold
                MaterialText.string(
                    pnlText, null, pnlColor, compose.ui.UiHelpers.sp(13), pnlWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 199680, 0, 131026,
                )
                // The close action is rebuilt when the price field reads 256, or when vm or this
                // position reports a change, so it carries the current price for this card's
                // position.
                val closeChanged = (priceDirty == 256) or composer.changedInstance(vm) or composer.changed(position)
                var onClose = composer.rememberedValue()
                if (closeChanged || onClose === empty) {
                    onClose = PaperAccountAction(price, vm, position)
                    composer.updateRememberedValue(onClose)
                }
                // The tag includes the position id, so every card gets its own paperClose_ tag;
                // the button body is the shared closeButtonContent.
                Material.textButton(
                    onClose as () -> Any?, compose.ui.TestTags.testTag(root, "paperClose_" + position.id),
                    false, null, null, null, PaperTradingSingletons.closeButtonContent, composer, 805306368, 508,
                )
                composer.endNodeOrReplaceGroup(true)
            }
            composer.endNodeOrReplaceGroup(false)
            val muted = Colors.textMuted
            val footerSize = compose.ui.UiHelpers.sp(10)
            MaterialText.string(
                "Charts by TradingView Lightweight Charts\u2122. Paper trading uses virtual money only.",
                compose.layout.Paddings.sidesOrZero(root, 0.0f, 6f, 0.0f, 0.0f, 13), muted, footerSize, null, null,
                0L, null, 0L, 0, false, 0, 0, null, composer, 3510, 0, 131056,
            )
            // This call closes the outer column that was opened before the header.
            composer.endNodeOrReplaceGroup(true)
        } else {
            composer.skipToGroupEnd()
        }
        // The restart object keeps the caller's original changed word together with all five
        // arguments.
        composer.endRestartScope()?.block = PaperPanelRestart(vm, symbol, price, candles, account, changed)
    }

    /**
     * Places a manual paper order for symbol at price and writes the outcome into msg. side
     * multiplies the ATR offsets: 1 puts the stop below and the target above price, and -1 mirrors
     * both. A side above zero is reported as Bought and anything else as Sold.
     */
    @JvmStatic
    fun placeOrder(
        atr: Double,
        price: Double,
        plan: Plan,
        vm: AppViewModelHolder,
        symbol: String,
        amount: androidx.compose.runtime.MutableState<Any?>,
        auto: androidx.compose.runtime.MutableState<Any?>,
        msg: androidx.compose.runtime.MutableState<Any?>,
        side: Int,
    ) {
        // Blank or unparseable amount text becomes 0.0, and that value is still passed to the
        // store call instead of stopping here.
        val usd = (amount.value as String).toDoubleOrNull() ?: 0.0
        // Both levels exist only when auto is checked and the ATR is positive; otherwise both are
        // null. With price 100, atr 2, slAtr 1.5 and tpAtr 3, side 1 gives sl 100 - 3 = 97 and tp
        // 6 + 100 = 106, while side -1 gives sl 103 and tp 94.
        val sl = if ((auto.value as Boolean) && atr > 0.0) price - side * plan.stopAtr * atr else null
        val tp = if ((auto.value as Boolean) && atr > 0.0) side * plan.targetAtr * atr + price else null
        // vm.paper is cast to PaperTrader, and its open call gets symbol, side, usd, price, both levels and
        // the source string "manual".
        val result = (vm.paper as PaperTrader).open(symbol, side, usd, price, sl, tp, "manual")
        // On TradeResult.Ok the text gives the direction, the position's qty through
        // NumberFormats.formatSignificant(4, …), the symbol without a trailing USDT (ETHUSDT becomes
        // ETH) and the price. On TradeResult.Err it is the failure's own message.
        val text =
            when (result) {
                is TradeResult.Ok ->
                    "${if (side > 0) "Bought" else "Sold"} ${NumberFormats.formatSignificant(4, result.position.qty)} ${symbol.removeSuffix(
                        "USDT",
                    )} at ${NumberFormats.formatSmart(price)}"
                is TradeResult.Err -> result.message
            }
        // Writing into msg is what makes the text appear on the panel's message row.
        msg.value = text
    }

    // -----------------------------------------------------------------------
    // Chart screen
    // -----------------------------------------------------------------------

    @JvmStatic
    fun chartScreen(
        vm: AppViewModelHolder,
        symbol: String,
        onBack: () -> Any?,
        composer: compose.runtime.ComposerAdapter,
        changed: Int,
    ) {
        // Chart screen for one symbol: the holders and effects set up here feed the hosted chart
        // WebView, the toolbar and status row, and then the embedded paper-trading panel. As in
        // the panel, the vm state has to be a MarketScanner.
        val state = vm.scanner as MarketScanner
        composer.startRestartGroup(1770847894)
        // There are three fields: vm 4 or 2, symbol 32 or 16, onBack 256 or 128. 0x93 = 147 masks
        // bit 0 and the three lower values, which sum to 146.
        val dirty = changed or (if (composer.changedInstance(vm)) 4 else 2) or (if (composer.changed(symbol)) 32 else 16) or
            (if (composer.changedInstance(onBack)) 256 else 128)
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            val settings = compose.runtime.States.collectAsState(state.settingsFlow, composer)
            // The account is read from the store's p field cast to a StateFlow, and its value is later
            // handed to the overlay effect and the panel as a PaperAccount.
            val account = compose.runtime.States.collectAsState((vm.paper as PaperTrader).account as kotlinx.coroutines.flow.StateFlow<Any?>, composer)
            val scanState = compose.runtime.States.collectAsState(state.scanStateFlow, composer)
            val settingsChanged = composer.changed(settings)
            var timeframeInit = composer.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            // The TimeframeStateInit over settings is rebuilt whenever the settings state reports a change;
            // compose.runtime.States.rememberSaveable turns it into the timeframe holder, whose value is read as a String.
            if (settingsChanged || timeframeInit === empty) {
                timeframeInit = TimeframeStateInit(settings, 1)
                composer.updateRememberedValue(timeframeInit)
            }
            val timeframe = compose.runtime.States.rememberSaveable(arrayOf<Any?>(), null, timeframeInit as () -> Any?, composer, 0, 6) as androidx.compose.runtime.MutableState<Any?>
            var webViewState = composer.rememberedValue()
            // The WebView holder starts at null; runScript does nothing while it is still null.
            if (webViewState === empty) {
                webViewState = androidx.compose.runtime.mutableStateOf(null)
                composer.updateRememberedValue(webViewState)
            }
            val webView = webViewState as androidx.compose.runtime.MutableState<Any?>
            var readyState = composer.rememberedValue()
            if (readyState === empty) {
                // chartReady starts false. It gates the Live badge and the slow-start status, and
                // it is a key of the timeout, load, stream, indicator, overlay and tool effects.
                readyState = androidx.compose.runtime.mutableStateOf(false)
                composer.updateRememberedValue(readyState)
            }
            val chartReady = readyState as androidx.compose.runtime.MutableState<Any?>
            val timeframeValue = timeframe.value as String
            val symbolDirty = dirty and 0x70
            // When the symbol field reads 32 or the timeframe string reports a change, a fresh
            // holder with an empty list replaces the old one, which drops the previous symbol's or
            // timeframe's candles.
            val candlesKeyChanged = (symbolDirty == 32) or composer.changed(timeframeValue)
            var candlesState = composer.rememberedValue()
            if (candlesKeyChanged || candlesState === empty) {
                candlesState = androidx.compose.runtime.mutableStateOf(emptyList<Candle>())
                composer.updateRememberedValue(candlesState)
            }
            val candles = candlesState as androidx.compose.runtime.MutableState<Any?>
            var priceState = composer.rememberedValue()
            if (priceState === empty) {
                // Live price starts at 0.0, which the toolbar shows as an ellipsis and the panel
                // treats as no price.
                priceState = compose.runtime.SeriesData(0.0)
                composer.updateRememberedValue(priceState)
            }
            val livePrice = priceState as compose.runtime.SeriesData
            var toolState = composer.rememberedValue()
            if (toolState === empty) {
                // The drawing tool starts at "none", which matches the cursor entry of
                // drawingTools.
                toolState = androidx.compose.runtime.mutableStateOf("none")
                composer.updateRememberedValue(toolState)
            }
            val tool = toolState as androidx.compose.runtime.MutableState<Any?>
            var indicatorsInit = composer.rememberedValue()
            if (indicatorsInit === empty) {
                // The indicator toggles come from ProChartSaveableInit(11). The value is read as a Triple
                // whose first, second and third entries are the EMA, VWAP and Volume flags.
                indicatorsInit = ProChartSaveableInit(11)
                composer.updateRememberedValue(indicatorsInit)
            }
            val indicators = compose.runtime.States.rememberSaveable(arrayOf<Any?>(), null, indicatorsInit as () -> Any?, composer, 0, 6) as androidx.compose.runtime.MutableState<Any?>
            // loadError starts null, loading true, retryCount 0 and slowStart false, so the first
            // status text reads "Loading " plus the timeframe and " candles…".
            var errorState = composer.rememberedValue()
            if (errorState === empty) {
                errorState = androidx.compose.runtime.mutableStateOf(null)
                composer.updateRememberedValue(errorState)
            }
            val loadError = errorState as androidx.compose.runtime.MutableState<Any?>
            var loadingState = composer.rememberedValue()
            if (loadingState === empty) {
                loadingState = androidx.compose.runtime.mutableStateOf(true)
                composer.updateRememberedValue(loadingState)
            }
            val loading = loadingState as androidx.compose.runtime.MutableState<Any?>
            var retryState = composer.rememberedValue()
            if (retryState === empty) {
                retryState = androidx.compose.runtime.mutableStateOf(0)
                composer.updateRememberedValue(retryState)
            }
            val retryCount = retryState as androidx.compose.runtime.MutableState<Any?>
            var slowState = composer.rememberedValue()
            if (slowState === empty) {
                slowState = androidx.compose.runtime.mutableStateOf(false)
                composer.updateRememberedValue(slowState)
            }
            val slowStart = slowState as androidx.compose.runtime.MutableState<Any?>
            // The price ticker effect is keyed on symbol only. Its object is rebuilt when vm
            // reports a change or the symbol field reads 32.
            val priceEffectChanged = composer.changedInstance(vm) or (symbolDirty == 32)
            var priceEffect = composer.rememberedValue()
            if (priceEffectChanged || priceEffect === empty) {
                priceEffect = PriceTickerEffect(vm, symbol, livePrice, null)
                composer.updateRememberedValue(priceEffect)
            }
            compose.runtime.Effects.launched(composer, priceEffect as (Any?, Any?) -> Any?, symbol)
            var clearDialogState = composer.rememberedValue()
            if (clearDialogState === empty) {
                clearDialogState = androidx.compose.runtime.mutableStateOf(false)
                composer.updateRememberedValue(clearDialogState)
            }
            val showClearDialog = clearDialogState as androidx.compose.runtime.MutableState<Any?>
            val readyKey = chartReady.value as Boolean
            val retryKey = (retryCount.value as Number).toInt()
            var timeoutEffect = composer.rememberedValue()
            if (timeoutEffect === empty) {
                // The timeout effect is built once over chartReady and slowStart, and is passed to
                // compose.runtime.Effects.launched with the ready flag and the retry count as keys.
                timeoutEffect = ChartTimeoutEffect(chartReady, slowStart, null)
                composer.updateRememberedValue(timeoutEffect)
            }
            compose.runtime.Effects.launched(readyKey, retryKey, timeoutEffect as (Any?, Any?) -> Any?, composer)
            // The load effect is keyed on symbol, timeframe string, ready flag and retry count, so
            // bumping retryCount changes this key array.
            val loadKeys = arrayOf<Any?>(
                symbol,
                timeframe.value as String,
                chartReady.value as Boolean,
                (retryCount.value as Number).toInt(),
            )
            val loadChanged = composer.changedInstance(vm) or (symbolDirty == 32) or composer.changed(timeframe) or composer.changed(candles) or
                composer.changed(settings)
            var loadEffect = composer.rememberedValue()
            if (loadChanged || loadEffect === empty) {
                // CandleLoadEffect gets every holder it works with (ready, error, loading,
                // timeframe, candles, livePrice, webView) plus the settings state.
                loadEffect = CandleLoadEffect(
                    vm, symbol, chartReady, loadError, loading, timeframe, candles, livePrice, webView, settings, null,
                )
                composer.updateRememberedValue(loadEffect)
            }
            compose.runtime.Effects.launchedWithKeys(loadKeys, loadEffect as (Any?, Any?) -> Any?, composer)
            val streamTimeframe = timeframe.value as String
            val streamReady = chartReady.value as Boolean
            val streamChanged = composer.changedInstance(vm) or (symbolDirty == 32) or composer.changed(timeframe) or composer.changed(candles)
            var streamEffect = composer.rememberedValue()
            if (streamChanged || streamEffect === empty) {
                // The live stream effect uses symbol, timeframe string and ready flag as keys, and
                // its object captures vm and the shared holders.
                streamEffect = app.state.KlineStreamer(vm, symbol, chartReady, timeframe, webView, livePrice, candles)
                composer.updateRememberedValue(streamEffect)
            }
            compose.runtime.Effects.disposable(symbol, streamTimeframe, streamReady, streamEffect as (Any?) -> Any?, composer)
            val indicatorsReady = chartReady.value as Boolean
            val indicatorFlags = indicators.value as Triple<*, *, *>
            val indicatorsChanged = composer.changed(indicators)
            var indicatorEffect = composer.rememberedValue()
            if (indicatorsChanged || indicatorEffect === empty) {
                // The indicator effect is keyed on the ready flag and the flag Triple, so toggling
                // a chip or the chart becoming ready changes its keys.
                indicatorEffect = IndicatorSyncJob(chartReady, indicators, webView, null)
                composer.updateRememberedValue(indicatorEffect)
            }
            compose.runtime.Effects.launched(indicatorsReady, indicatorFlags, indicatorEffect as (Any?, Any?) -> Any?, composer)
            // Signal levels come from the scan entry for this symbol, and only "UP" counts as
            // long. With close 50, atr 1, tpAtr 3 and slAtr 1.5, UP gives a target of 53 and a
            // stop of 48.5, and any other direction gives 47 and 51.5. No entry or a null
            // direction leaves levels null.
            val coin = (scanState.value as ScanState).coins.firstOrNull { it.symbol == symbol }
            val direction = if (coin != null) coin.decision.direction else null
            val levels: Triple<String, Double, Double>? =
                if (coin != null && direction != null) {
                    val close = coin.candles.last().close
                    val atr = coin.indicators.atr
                    val sign = (if (direction == "UP") 1 else -1).toDouble()
                    Triple(
                        direction,
                        (settings.value as Settings).plan.targetAtr * sign * atr + close,
                        close - (settings.value as Settings).plan.stopAtr * sign * atr,
                    )
                } else {
                    null
                }
            // The overlay keys are the ready flag, the account, the levels and the candle count,
            // so a longer candle list changes the last key.
            val overlayKeys = arrayOf<Any?>(
                chartReady.value as Boolean,
                account.value as PaperAccount,
                levels,
                (candles.value as List<*>).size,
            )
            val overlayChanged = composer.changed(candles) or composer.changed(account) or (symbolDirty == 32) or composer.changed(levels)
            var overlayEffect = composer.rememberedValue()
            if (overlayChanged || overlayEffect === empty) {
                overlayEffect = OverlaySyncEffect(symbol, levels, chartReady, candles, account, webView, null)
                composer.updateRememberedValue(overlayEffect)
            }
            compose.runtime.Effects.launchedWithKeys(overlayKeys, overlayEffect as (Any?, Any?) -> Any?, composer)
            val toolReady = chartReady.value as Boolean
            val toolValue = tool.value as String
            var toolEffect = composer.rememberedValue()
            if (toolEffect === empty) {
                // The tool effect object is built once and keyed on the ready flag and the tool
                // string.
                toolEffect = ToolSyncJob(chartReady, tool, webView, null)
                composer.updateRememberedValue(toolEffect)
            }
            compose.runtime.Effects.launched(toolReady, toolValue, toolEffect as (Any?, Any?) -> Any?, composer)
            // The focus manager and keyboard read through composer.consume go to KeyboardHideEffect,
            // which is keyed on Unit.
            val focusManager = composer.consume(LocalFocusManager) as androidx.compose.ui.focus.FocusManager
            val keyboard = composer.consume(LocalSoftwareKeyboardController) as SoftwareKeyboardController
            val keyboardChanged = composer.changedInstance(focusManager) or composer.changed(keyboard)
            var keyboardEffect = composer.rememberedValue()
            if (keyboardChanged || keyboardEffect === empty) {
                keyboardEffect = KeyboardHideEffect(focusManager, keyboard, null)
                composer.updateRememberedValue(keyboardEffect)
            }
            compose.runtime.Effects.launched(composer, keyboardEffect as (Any?, Any?) -> Any?, Unit)
            // Chart height is half the screen height in dp, held between 260 and 560: 800 gives
            // 400, 400 gives 200 raised to 260, and 1400 gives 700 cut to 560.
            val chartHeight =
                ((composer.consume(LocalConfiguration) as Configuration).screenHeightDp * 0.5f)
                    .coerceIn(260.0f, 560.0f)
            val fillMax = compose.layout.Sizes.fillMaxSize
            // Scrolling is disabled while a drawing tool is active.
            val screenModifier = compose.foundation.Scrolls.verticalScroll(
                compose.ui.ComposedModifiers.composed(fillMax, compose.layout.ImePadding(3, 0)), compose.foundation.Scrolls.rememberScrollState(composer), (tool.value as String) == "none", 12,
            )
            val columnPolicy = compose.layout.ColumnLayout.measurePolicy(compose.layout.Arrangements.top, compose.ui.Alignments.start, composer, 0)
            val columnHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = compose.ui.ComposedModifiers.materialize(composer, screenModifier)
            val nodeFactory = compose.ui.UiNodes.nodeConstructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setPolicy = compose.ui.UiNodes.setMeasurePolicy
            compose.runtime.Nodes.setValue(composer, setPolicy, columnPolicy)
            val setLocals = compose.ui.UiNodes.setResolvedCompositionLocals
            compose.runtime.Nodes.setValue(composer, setLocals, columnLocals)
            val setHash = compose.ui.UiNodes.setCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != columnHash) {
                Outlines.setCompositeKeyHash(columnHash, composer, columnHash, setHash)
            }
            val setModifier = compose.ui.UiNodes.setModifier
            compose.runtime.Nodes.setValue(composer, setModifier, columnModifier)

            // Toolbar
            val root = compose.ui.Modifiers.empty
            // The toolbar row is full width and 52 tall, holding the back button, title, price, a
            // spacer and the Live badge.
            val toolbarHeight = compose.layout.Sizes.height(
                compose.layout.Sizes.fillMaxWidth(root, 1.0f), 52f,
            )
            val horizontalPadding = Spacing.sm
            val toolbarModifier = compose.layout.Paddings.sidesOrZero(
                toolbarHeight, 0.0f, 0.0f, horizontalPadding, 0.0f, 11,
            )
            val centerVertically = compose.ui.Alignments.centerVertically
            val startArrangement = compose.layout.Arrangements.start
            val toolbarPolicy = compose.layout.RowLayout.measurePolicy(startArrangement, centerVertically, composer, 48)
            val toolbarHash = composer.compoundKeyHash
            val toolbarLocals = composer.currentCompositionLocalMap
            val toolbarNodeModifier = compose.ui.ComposedModifiers.materialize(composer, toolbarModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            compose.runtime.Nodes.setValue(composer, setPolicy, toolbarPolicy)
            compose.runtime.Nodes.setValue(composer, setLocals, toolbarLocals)
            if (composer.inserting || composer.rememberedValue() != toolbarHash) {
                Outlines.setCompositeKeyHash(toolbarHash, composer, toolbarHash, setHash)
            }
            compose.runtime.Nodes.setValue(composer, setModifier, toolbarNodeModifier)
            // onBack's field sits at bits 7–9 of dirty; shr 6 and 0xe moves 256 down to 4, which
            // lines it up with the button call's first parameter.
            Material.iconButton(
                onBack, compose.ui.TestTags.testTag(root, "proBack"), false, null,
                PaperTradingSingletons.backButtonContent, composer, ((dirty shr 6) and 0xe) or 0x30030, 28,
            )
            // The title is the symbol without a trailing USDT plus "/USDT", so ETHUSDT reads
            // ETH/USDT, and a symbol without that suffix keeps its full text before "/USDT".
            val title = symbol.removeSuffix("USDT") + "/USDT"
            val primary = Colors.TextPrimary
            val titleSize = compose.ui.UiHelpers.sp(18)
            val bold = FontWeight.SemiBold
            MaterialText.string(
                title, LayoutWeightElement(1.0f, false), primary, titleSize, bold, null, 0L, null, 0L, 2, false, 1, 0,
                null, composer, 200064, 3120, 120784,
            )
            compose.layout.Spacers.spacer(composer, compose.layout.Sizes.width(root, 10f))
            // The price read through Snapshots.read is shown only above zero; 0.0 and negatives show an
            // ellipsis.
            val priceText =
                if ((compose.runtime.Snapshots.read(livePrice.head, livePrice) as SeriesStats).slope > 0.0) {
                    NumberFormats.formatSmart((compose.runtime.Snapshots.read(livePrice.head, livePrice) as SeriesStats).slope)
                } else {
                    "\u2026"
                }
            val priceColor = Colors.TextPrimary
            val priceSize = compose.ui.UiHelpers.sp(16)
            MaterialText.string(
                priceText, compose.ui.TestTags.testTag(root, "proPrice"), priceColor, priceSize, bold, null, 0L,
                null, 0L, 0, false, 1, 0, null, composer, 200112, 3072, 122832,
            )
            // The weight-1 spacer takes the remaining width, which puts the Live badge at the
            // row's end.
            compose.layout.Spacers.spacer(composer, compose.layout.RowContentScope.weight(1.0f))
            // "Live", tagged chartReady, appears only once chartReady is true.
            if (chartReady.value as Boolean) {
                composer.startReplaceGroup(-604046483)
                val liveColor = Colors.positive
                val liveSize = compose.ui.UiHelpers.sp(11)
                MaterialText.string(
                    "Live", compose.ui.TestTags.testTag(root, "chartReady"), liveColor, liveSize, null, null,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 3510, 0, 131056,
                )
            } else {
                composer.startReplaceGroup(-617623770)
            }
            composer.endNodeOrReplaceGroup(false)
            composer.endNodeOrReplaceGroup(true)

            // Timeframe selector
            val timeframes = ChartTimeframes.options
            val selectedTimeframe = timeframe.value as String
            var timeframeLabel = composer.rememberedValue()
            if (timeframeLabel === empty) {
                // The option label mapping, a SimpleCallback with 20, is built once. Picking an
                // option goes through a SettingUpdater on the timeframe holder, and a changed
                // timeframe string also resets the candle holder above.
                timeframeLabel = app.ui2.UiMappers(20)
                composer.updateRememberedValue(timeframeLabel)
            }
            val labelOf = timeframeLabel as (Any?) -> Any?
            val timeframeChanged = composer.changed(timeframe)
            var selectTimeframe = composer.rememberedValue()
            if (timeframeChanged || selectTimeframe === empty) {
                selectTimeframe = app.chart.SettingUpdater(timeframe, 3)
                composer.updateRememberedValue(selectTimeframe)
            }
            compose.material.Controls.optionChips(
                timeframes, selectedTimeframe, labelOf, selectTimeframe as (Any?) -> Any?,
                compose.layout.Paddings.symmetricOrZero(
                    compose.layout.Sizes.fillMaxWidth(root, 1.0f), horizontalPadding, 0.0f, 2,
                ),
                "tf", 40, composer, 1794432, 0,
            )

            // Status line with retry
            val status: String? =
                if ((slowStart.value as Boolean) && !(chartReady.value as Boolean)) {
                    "Chart engine is taking long to start."
                } else if ((loadError.value as String?) != null) {
                    loadError.value as String?
                } else if (loading.value as Boolean) {
                    "Loading " + (timeframe.value as String) + " candles\u2026"
                } else {
                    null
                }
            val statusRowModifier = compose.layout.Paddings.symmetricOrZero(
                compose.layout.Sizes.height(compose.layout.Sizes.fillMaxWidth(root, 1.0f), 32f),
                horizontalPadding, 0.0f, 2,
            )
            val statusPolicy = compose.layout.RowLayout.measurePolicy(startArrangement, centerVertically, composer, 48)
            val statusHash = composer.compoundKeyHash
            val statusLocals = composer.currentCompositionLocalMap
            val statusNodeModifier = compose.ui.ComposedModifiers.materialize(composer, statusRowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            compose.runtime.Nodes.setValue(composer, setPolicy, statusPolicy)
            compose.runtime.Nodes.setValue(composer, setLocals, statusLocals)
            if (composer.inserting || composer.rememberedValue() != statusHash) {
                Outlines.setCompositeKeyHash(statusHash, composer, statusHash, setHash)
            }
            compose.runtime.Nodes.setValue(composer, setModifier, statusNodeModifier)
            val statusText = status ?: ""
            // The status is in the negative colour whenever a load error exists or slowStart is
            // set, and in the secondary colour otherwise; the retry button below uses the same
            // test.
            val statusColor =
                if ((loadError.value as String?) == null && !(slowStart.value as Boolean)) {
                    Colors.textSecondary
                } else {
                    Colors.negative
                }
            val statusSize = compose.ui.UiHelpers.sp(12)
            MaterialText.string(
                statusText, compose.ui.TestTags.testTag(compose.layout.RowContentScope.weight(1.0f), "chartStatus"), statusColor, statusSize,
                null, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 3072, 3120, 120816,
            )
            if ((loadError.value as String?) == null && !(slowStart.value as Boolean)) {
                composer.startReplaceGroup(-294993251)
                composer.endNodeOrReplaceGroup(false)
            } else {
                composer.startReplaceGroup(-280458126)
                var retry = composer.rememberedValue()
                if (retry === empty) {
                    // ToggleReloadAction is built once over chartReady, webView and retryCount;
                    // retryCount is a key of both the timeout and the load effect.
                    retry = ToggleReloadAction(chartReady, webView, retryCount, 1)
                    composer.updateRememberedValue(retry)
                }
                Material.textButton(
                    retry as () -> Any?, compose.ui.TestTags.testTag(root, "chartRetry"), false, null, null, null,
                    PaperTradingSingletons.retryButtonContent, composer, 805306422, 508,
                )
                composer.endNodeOrReplaceGroup(false)
            }
            composer.endNodeOrReplaceGroup(true)

            // Chart
            val chartBoxSize = compose.layout.Sizes.height(
                compose.layout.Sizes.fillMaxWidth(root, 1.0f), chartHeight,
            )
            val chartTopPadding = 4f
            val chartBoxModifier = compose.layout.Paddings.sidesOrZero(
                chartBoxSize, 0.0f, chartTopPadding, 0.0f, 0.0f, 13,
            )
            val boxPolicy = compose.layout.BoxLayout.measurePolicy(compose.ui.Alignments.topStart, false)
            val boxHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalMap
            val boxNodeModifier = compose.ui.ComposedModifiers.materialize(composer, chartBoxModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            compose.runtime.Nodes.setValue(composer, setPolicy, boxPolicy)
            compose.runtime.Nodes.setValue(composer, setLocals, boxLocals)
            if (composer.inserting || composer.rememberedValue() != boxHash) {
                Outlines.setCompositeKeyHash(boxHash, composer, boxHash, setHash)
            }
            compose.runtime.Nodes.setValue(composer, setModifier, boxNodeModifier)
            val chartModifier = compose.ui.TestTags.testTag(fillMax, "proChart")
            // The view factory is rebuilt only when vm reports a change or the symbol field reads
            // 32. Timeframe, tool and readiness reach it through holders instead of through a
            // rebuild.
            val factoryChanged = composer.changedInstance(vm) or (symbolDirty == 32)
            var chartFactory = composer.rememberedValue()
            if (factoryChanged || chartFactory === empty) {
                chartFactory = chart.ChartCallback(vm, symbol, chartReady, webView, tool, 1)
                composer.updateRememberedValue(chartFactory)
            }
            val factory = chartFactory as (Any?) -> Any?
            var chartUpdate = composer.rememberedValue()
            // The update callback, a SimpleCallback with 21, is built once.
            if (chartUpdate === empty) {
                chartUpdate = app.ui2.UiMappers(21)
                composer.updateRememberedValue(chartUpdate)
            }
            compose.ui.AndroidViews.androidView(factory, chartModifier, chartUpdate as (Any?) -> Any?, null, composer, 3120)
            composer.endNodeOrReplaceGroup(true)

            // Drawing tools and indicator toggles
            val toolsModifier = compose.layout.Paddings.symmetric(
                compose.foundation.Scrolls.scroll(compose.layout.Sizes.fillMaxWidth(root, 1.0f), compose.foundation.Scrolls.rememberScrollState(composer), true, false),
                horizontalPadding, chartTopPadding,
            )
            val toolGap = 6f
            val toolsPolicy = compose.layout.RowLayout.measurePolicy(compose.layout.spacedBy(toolGap), compose.ui.Alignments.top, composer, 6)
            val toolsHash = composer.compoundKeyHash
            val toolsLocals = composer.currentCompositionLocalMap
            val toolsNodeModifier = compose.ui.ComposedModifiers.materialize(composer, toolsModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            compose.runtime.Nodes.setValue(composer, setPolicy, toolsPolicy)
            compose.runtime.Nodes.setValue(composer, setLocals, toolsLocals)
            if (composer.inserting || composer.rememberedValue() != toolsHash) {
                Outlines.setCompositeKeyHash(toolsHash, composer, toolsHash, setHash)
            }
            compose.runtime.Nodes.setValue(composer, setModifier, toolsNodeModifier)
            composer.startReplaceGroup(-455717322)
            // There is one chip per drawingTools entry: selected when the tool holder equals the
            // key, tagged tool_ plus the key, and using an ActionLambda with 7 that is rebuilt when
            // the key reports a change. Passing 0 leaves all four toolButton fields open to its
            // checks.
            for ((key, label) in drawingTools) {
                val selected = (tool.value as String) == key
                val tag = "tool_" + key
                val keyChanged = composer.changed(key)
                var select = composer.rememberedValue()
                if (keyChanged || select === empty) {
                    select = ActionLambda(7, key, tool)
                    composer.updateRememberedValue(select)
                }
                toolButton(label, selected, tag, select as () -> Any?, composer, 0)
            }
            composer.endNodeOrReplaceGroup(false)
            var openClearDialog = composer.rememberedValue()
            if (openClearDialog === empty) {
                openClearDialog = app.ui2.StateCallback(showClearDialog, 6)
                composer.updateRememberedValue(openClearDialog)
            }
            // Clear is never shown as selected; it only opens the confirmation dialog through a
            // StateCallback with 6 on showClearDialog. Passing 3510 presets all four fields.
            toolButton("Clear", false, "tool_clear", openClearDialog as () -> Any?, composer, 3510)
            compose.layout.Spacers.spacer(composer, compose.layout.Sizes.width(root, toolGap))
            // EMA, VWAP and Volume read the first, second and third flags of the indicators
            // Triple, and each toggle is a StateCallback with 9, 10 or 11 over that holder.
            // Passing 390 presets the label and tag fields (6 and 0x180) and leaves active and
            // onClick to be checked.
            val emaOn = (indicators.value as Triple<*, *, *>).first as Boolean
            val emaChanged = composer.changed(indicators)
            var toggleEma = composer.rememberedValue()
            if (emaChanged || toggleEma === empty) {
                toggleEma = app.ui2.StateCallback(indicators, 9)
                composer.updateRememberedValue(toggleEma)
            }
            toolButton("EMA", emaOn, "ind_ema", toggleEma as () -> Any?, composer, 390)
            val vwapOn = (indicators.value as Triple<*, *, *>).second as Boolean
            val vwapChanged = composer.changed(indicators)
            var toggleVwap = composer.rememberedValue()
            if (vwapChanged || toggleVwap === empty) {
                toggleVwap = app.ui2.StateCallback(indicators, 10)
                composer.updateRememberedValue(toggleVwap)
            }
            toolButton("VWAP", vwapOn, "ind_vwap", toggleVwap as () -> Any?, composer, 390)
            val volumeOn = (indicators.value as Triple<*, *, *>).third as Boolean
            val volumeChanged = composer.changed(indicators)
            var toggleVolume = composer.rememberedValue()
            if (volumeChanged || toggleVolume === empty) {
                toggleVolume = app.ui2.StateCallback(indicators, 11)
                composer.updateRememberedValue(toggleVolume)
            }
            toolButton("Volume", volumeOn, "ind_vol", toggleVolume as () -> Any?, composer, 390)
            composer.endNodeOrReplaceGroup(true)
            // The hint appears only while a tool other than "none" is set. "hline" asks for a tap,
            // "erase" for a tap on a drawing, and every other tool for a drag.
            if ((tool.value as String) != "none") {
                composer.startReplaceGroup(1947113594)
                val current = tool.value as String
                val hint =
                    if (current == "hline") {
                        "Tap the chart to place a horizontal line"
                    } else if (current == "erase") {
                        "Tap a drawing to delete it"
                    } else {
                        "Drag on the chart to draw"
                    }
                val notice = Colors.neutral
                val hintSize = compose.ui.UiHelpers.sp(12)
                MaterialText.string(
                    hint, compose.layout.Paddings.symmetricOrZero(root, Spacing.sm, 0.0f, 2), notice, hintSize, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3504, 0, 131056,
                )
            } else {
                composer.startReplaceGroup(1928924034)
            }
            composer.endNodeOrReplaceGroup(false)
            // The panel gets the live price, the candle holder's list and the account. dirty and
            // 0x7e passes on only the vm and symbol fields, which leaves price, candles and
            // account for the panel to check itself.
            @Suppress("UNCHECKED_CAST")
            paperTradingPanel(
                vm, symbol, (compose.runtime.Snapshots.read(livePrice.head, livePrice) as SeriesStats).slope, candles.value as List<Candle>,
                account.value as PaperAccount, composer, dirty and 0x7e,
            )
            composer.endNodeOrReplaceGroup(true)
            // The clear dialog is composed only while showClearDialog is true. Its dismiss
            // callback, a StateCallback with 12 over that holder, is built once, and the content
            // pieces receive webView, showClearDialog and symbol.
            if (showClearDialog.value as Boolean) {
                composer.startReplaceGroup(257483556)
                val dialogColor = Colors.Surface
                var dismiss = composer.rememberedValue()
                if (dismiss === empty) {
                    dismiss = app.ui2.StateCallback(showClearDialog, 12)
                    composer.updateRememberedValue(dismiss)
                }
                Material.alertDialog(
                    dismiss as () -> Any?,
                    compose.runtime.ComposableLambdas.remember(1485464099, ClearConfirmButton(9, webView, showClearDialog), composer),
                    null,
                    compose.runtime.ComposableLambdas.remember(1555111973, app.chart.StateButtonContent(showClearDialog, 2), composer),
                    PaperTradingSingletons.clearDialogTitle,
                    compose.runtime.ComposableLambdas.remember(1659583784, app.chart.TextContent(symbol, 4, 0.toByte()), composer),
                    null, dialogColor, 0L, 0L, 0L, 0.0f, null, composer, 102435894,
                )
            } else {
                composer.startReplaceGroup(238816844)
            }
            composer.endNodeOrReplaceGroup(false)
        } else {
            composer.skipToGroupEnd()
        }
        // The restart object captures vm, symbol, onBack and the caller's original changed word.
        composer.endRestartScope()?.block = ChartScreenRestart(vm, symbol, onBack, changed, 3)
    }

    // Runs the script on the chart WebView's UI thread, if the view exists.
    @JvmStatic
    fun runScript(
        webView: androidx.compose.runtime.MutableState<*>,
        script: String,
    ) {
        // The holder's value is cast to WebView?, so any other type stored there throws
        // ClassCastException.
        val view: View? = webView.value as WebView?
        if (view != null) {
            // The script is handed over as a PostedTask with 11. A null view skips posting, so a
            // script sent before the holder is filled is dropped rather than queued.
            view.post(PostedTask(11, view, script))
        }
    }
}
