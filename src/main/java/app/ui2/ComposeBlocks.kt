/*
 * Runs three composable bodies behind one three-argument function, with kind choosing the branch
 * and payload and context carrying its inputs. Kind 0 places the navigation host inside the
 * scaffold padding and builds its route graph from the app graph and navController. Kind 1 draws
 * an optional icon followed by a text label. Any other kind draws a full-width settings row whose
 * text and switch read the current Settings from the state passed as payload. Each branch tests
 * the changed flags in p3 with composer.shouldExecute and, when it returns false, calls composer.skipToGroupEnd instead of
 * emitting anything.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui2

import androidx.navigation.NavHostController
import compose.material3.Material
import compose.material3.MaterialText
import androidx.compose.runtime.State
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.foundation.layout.LayoutWeightElement
import app.ui.DispatchLambda
import viewmodel.AppViewModelHolder
import app.market2.Settings
import app.quant.NumberFormats
import app.screens.GraphToggle
import app.theme.AppColors
import app.theme.packed
import app.util.Outlines
import androidx.compose.foundation.layout.PaddingValues
import compose.layout.RowLayout
import androidx.compose.ui.layout.MeasurePolicy
import compose.layout.RowContentScope
import compose.layout.ColumnLayout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

// Composable blocks: the nav host inside the scaffold padding, a button's content
// and the auto paper-trade settings row.
class ComposeBlocks(
    val kind: Int,
    val payload: Any?,
    val context: Any?,
) : (Any?, Any?, Any?) -> Any {

    /**
     * Builds the settings-row variant with kind 2, the settings state as payload and the graph as
     * context, which is the order in which the default branch casts them back.
     */
    constructor(graph: AppViewModelHolder, settings: State<Any?>) : this(2, settings, graph)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val empty = androidx.compose.runtime.Composer.Empty
        val modifier = compose.ui.Modifiers.empty
        val unit = Unit
        when (kind) {
            0 -> {
                val navController = payload as NavHostController
                val graph = context as AppViewModelHolder
                val pad = p1 as PaddingValues
                val composer = p2 as compose.runtime.ComposerAdapter
                var changed = p3 as Int
                // When the bits masked by 6 are empty, they are filled from composer.changed on the
                // padding: 4 when it returns true, 2 otherwise. For example, changed 0 with h true
                // becomes 4.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(pad)) 4 else 2
                }
                // composer.shouldExecute receives whether changed masked with 0x13 differs
                // from 18, then bit 1 of changed. A changed value of 18 therefore passes false as
                // the first argument.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val padded = compose.layout.Paddings.padding(modifier, pad)
                    var enter = composer.rememberedValue()
                    // The enter lambda NavigationLambda(29) and the exit UiMappers(0) take no inputs, so
                    // each is created only when composer.rememberedValue returns the sentinel.
                    if (enter === empty) {
                        enter = NavigationLambda(29)
                        composer.updateRememberedValue(enter)
                    }
                    var exit = composer.rememberedValue()
                    if (exit === empty) {
                        exit = UiMappers(0)
                        composer.updateRememberedValue(exit)
                    }
                    // Boolean or is used instead of ||, so composer.changedInstance is called on both graph and
                    // navController every time. The builder DispatchLambda(5, graph, navController) is
                    // rebuilt if either call reports true.
                    val invalid = composer.changedInstance(graph) or composer.changedInstance(navController)
                    var builder = composer.rememberedValue()
                    if (invalid || builder === empty) {
                        builder = DispatchLambda(5, graph, navController)
                        composer.updateRememberedValue(builder)
                    }
                    compose.navigation.NavHosts.navHost(
                        navController,
                        padded,
                        null,
                        enter as (Any?) -> Any?,
                        exit as (Any?) -> Any?,
                        null,
                        null,
                        builder as (Any?) -> Any?,
                        composer,
                        1769520
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                // payload may be null, in which case no icon is drawn and only the label appears.
                val icon = payload as ((Any?, Any?, Any?) -> Any?)?
                val label = context as String
                val scope = p1 as RowContentScope
                val composer = p2 as compose.runtime.ComposerAdapter
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // Both paths call composer.startReplaceGroup with their own constant and share the single
                    // composer.endNodeOrReplaceGroup(false) below, so the icon and no-icon cases are bracketed the
                    // same way.
                    if (icon == null) {
                        composer.startReplaceGroup(1709364586)
                    } else {
                        composer.startReplaceGroup(2133350775)
                        // The icon receives the row scope and only the bits of changed kept by the
                        // 0xe mask.
                        icon.invoke(scope, composer, changed and 0xe)
                    }
                    composer.endNodeOrReplaceGroup(false)
                    MaterialText.string(
                        label, null, 0L, compose.ui.UiHelpers.sp(15), FontWeight.SemiBold, null, 0L, null, 0L, 2, false, 1, 0, null,
                        composer, 199680, 3120, 120790
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val graph = context as AppViewModelHolder
                val settings = payload as State<Any?>
                val itemScope = p1 as compose.lazy.ItemScope
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                // This branch tests mask 0x11 against 16 instead of 0x13 against 18, and it never
                // adds bits from composer.changed because p3 is used as given.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Row: card background, 12 corner radius and padding
                    val fullWidth = compose.layout.Sizes.fillMaxWidth(modifier, 1.0f)
                    val cardColor = AppColors.cardBackground
                    val corner = 12f
                    // The background and shape are applied to fullWidth first, and Paddings.all wraps the
                    // result, so the 12 passed second applies inside the coloured area.
                    val rowModifier = compose.layout.Paddings.all(
                        compose.foundation.FoundationModifiers.background(fullWidth, cardColor, RoundedCornerShape(corner.dp)),
                        corner
                    )
                    val rowAlignment: androidx.compose.ui.Alignment.Vertical = compose.ui.Alignments.centerVertically
                    val rowPolicy: MeasurePolicy = RowLayout.measurePolicy(compose.layout.Arrangements.start, rowAlignment, composer, 48)
                    val rowHash = composer.compoundKeyHash
                    val rowLocals: CompositionLocalMap = composer.currentCompositionLocalMap
                    val rowMaterialized = compose.ui.ComposedModifiers.materialize(composer, rowModifier)
                    val factory: () -> Any = compose.ui.UiNodes.nodeConstructor
                    // composer.inserting chooses between composer.createNode with the factory and composer.useNode.
                    // The column below repeats the same choice, and each node opened by composer.startReusableNode
                    // is closed by one composer.endNodeOrReplaceGroup(true).
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = compose.ui.UiNodes.setMeasurePolicy
                    compose.runtime.Nodes.setValue(composer, setPolicy, rowPolicy)
                    val setLocals = compose.ui.UiNodes.setResolvedCompositionLocals
                    compose.runtime.Nodes.setValue(composer, setLocals, rowLocals)
                    val setHash = compose.ui.UiNodes.setCompositeKeyHash
                    // Outlines.setCompositeKeyHash writes the hash only when composer.inserting is set or composer.rememberedValue returns a
                    // value different from rowHash, so an unchanged hash is skipped.
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        Outlines.setCompositeKeyHash(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = compose.ui.UiNodes.setModifier
                    compose.runtime.Nodes.setValue(composer, setModifier, rowMaterialized)

                    // Column: weighted, with end padding before the toggle
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // With weight 1.0f and fill true, the column is measured after the unweighted
                    // switch and takes the width the switch leaves in the row.
                    val columnModifier = compose.layout.Paddings.sidesOrZero(
                        LayoutWeightElement(1.0f, true),
                        0.0f,
                        0.0f,
                        8f,
                        0.0f,
                        11
                    )
                    val columnPolicy: MeasurePolicy = ColumnLayout.measurePolicy(compose.layout.Arrangements.top, compose.ui.Alignments.start, composer, 0)
                    val columnHash = composer.compoundKeyHash
                    val columnLocals: CompositionLocalMap = composer.currentCompositionLocalMap
                    val columnMaterialized = compose.ui.ComposedModifiers.materialize(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    compose.runtime.Nodes.setValue(composer, setPolicy, columnPolicy)
                    compose.runtime.Nodes.setValue(composer, setLocals, columnLocals)
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        Outlines.setCompositeKeyHash(columnHash, composer, columnHash, setHash)
                    }
                    compose.runtime.Nodes.setValue(composer, setModifier, columnMaterialized)
                    val titleColor = packed(AppColors.textPrimary)
                    MaterialText.string(
                        "Auto paper-trade every signal", null, titleColor, compose.ui.UiHelpers.sp(14), null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 3462, 0, 131058
                    )
                    // settings.getValue() is read again, and riskPercent is embedded through
                    // NumberFormats.format with 1 as its first argument, so a new riskPercent in
                    // the state changes this text on the next pass.
                    val description = "Opens each new bullish or bearish signal with the plan's TP/SL, risking " +
                        NumberFormats.formatFixed(1, (settings.value as Settings).riskPct) +
                        "% of paper equity"
                    val subtitleColor = packed(AppColors.textSecondary)
                    MaterialText.string(
                        description, null, subtitleColor, compose.ui.UiHelpers.sp(12), null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 3456, 0, 131058
                    )
                    // Closes the column, which makes the switch that follows a sibling of the
                    // column inside the row.
                    composer.endNodeOrReplaceGroup(true)

                    // The switch position comes straight from the settings state, so it shows a
                    // new position only after that state changes.
                    val autoPaper = (settings.value as Settings).autoPaper
                    val invalid = composer.changedInstance(graph)
                    var onToggle = composer.rememberedValue()
                    // The handler GraphToggle(graph, 1) is cached and rebuilt only when composer.changedInstance
                    // reports graph or composer.rememberedValue returns the sentinel.
                    if (invalid || onToggle === empty) {
                        onToggle = GraphToggle(graph, 1)
                        composer.updateRememberedValue(onToggle)
                    }
                    // The modifier tags the switch with autoPaper through
                    // compose.ui.TestTags.testTag. Material.switchColors builds the switch colours from
                    // the title, accent, subtitle, track and border colours.
                    compose.material3.Switches.materialSwitch(
                        autoPaper,
                        onToggle as (Any?) -> Any?,
                        compose.ui.TestTags.testTag(modifier, "autoPaper"),
                        false,
                        Material.switchColors(
                            titleColor,
                            AppColors.accent,
                            subtitleColor,
                            AppColors.track,
                            packed(AppColors.border),
                            composer
                        ),
                        composer,
                        384
                    )
                    // Closes the row node opened before the column.
                    composer.endNodeOrReplaceGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
