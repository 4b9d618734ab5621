/*
 * Draws one row of a lazy list, or makes an autofill request, depending on caseIndex. Cases 0, 1
 * and 2 take (scope, index, composer, changed). They read payload[index] as a LogLine,
 * PaperTrade or TradeRecord and emit nested row and column nodes filled with text calls,
 * formatting epoch-millisecond times through the SimpleDateFormat held in extra. Any other
 * caseIndex treats the four arguments as integer rectangle edges, writes them into the payload's
 * bounds and passes them to AutofillManager.requestAutofill. Every path returns Unit, so callers
 * can only use the result as a completion marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.trading2

import compose.ui.platformManager
import compose.ui.hostView
import compose.ui.reusableBounds
import compose.ui.androidManager
import compose.ui.nodeSemanticsId
import android.view.autofill.AutofillManager
import androidx.compose.foundation.layout.LayoutWeightElement
import app.quant.NumberFormats
import app.market2.LogLine
import app.market2.PaperTrade
import app.market2.TradeRecord
import app.theme.Colors
import app.util.Outlines
import java.text.SimpleDateFormat
import java.util.Date
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * caseIndex picks the branch and never changes. For cases 0 to 2, payload must be a List whose
 * elements match that case's row type, and extra must be a SimpleDateFormat. For any other
 * caseIndex, payload is a compose.ui.ComposeAutofillManager and extra is a compose.ui.UiLayoutNode; a mismatch fails with ClassCastException
 * inside invoke.
 */
class ListItemContent(
  val caseIndex: Int,
  val payload: Any?,
  val extra: Any?,
) : (Any?, Any?, Any?, Any?) -> Any? {

  /**
   * The four untyped parameters are cast per branch, so the caller must pass arguments in the
   * order each branch expects. p2 and p4 go through Number.toInt(), so any numeric boxed type is
   * accepted.
   */
  override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
    when (caseIndex) {
      0 -> {
        val scope = p1 as compose.lazy.ItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as compose.runtime.ComposerAdapter
        val changed = (p4 as Number).toInt()
        // Bits 6 of changed are kept when the caller already set them; otherwise 4 or 2 is ORed in
        // from composer.changed(scope). The same happens for bits 0x30 using 32 or 16 from
        // composer.changed(index). With changed = 0, the first true and the second false, dirty = 4 | 16 = 20.
        var dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        if ((changed and 0x30) == 0) {
          dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The second argument is false only when dirty masked with 0x93 equals exactly 146,
        // meaning bits 2, 16 and 128 are set and bit 1 is clear. For dirty = 20, 20 and 0x93 = 16,
        // so it is true. For dirty = 146, it is false and the else branch calls composer.skipToGroupEnd().
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
          val history = payload as List<*>
          // An index outside the list throws IndexOutOfBoundsException, and an element of another
          // type throws ClassCastException, before any node is emitted.
          val historyItem = history[index] as LogLine
          composer.startReplaceGroup(-781106368)
          val modifier = compose.ui.Modifiers.empty
          val itemModifier = compose.lazy.ItemScope.animateItemModifier(scope, modifier)
          // Row node
          val rowPolicy = compose.layout.RowLayout.measurePolicy(compose.layout.Arrangements.start, compose.ui.Alignments.top, composer, 0)
          val rowHash = composer.compoundKeyHash
          val rowLocals = composer.currentCompositionLocalMap
          val rowModifier = compose.ui.ComposedModifiers.materialize(composer, itemModifier)
          val constructor = compose.ui.UiNodes.nodeConstructor
          // Each startReusableNode() here is matched by a later q(true), and startReplaceGroup(...) above by q(false). Keep these
          // counts balanced when adding or removing nodes.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          compose.runtime.Nodes.setValue(composer, compose.ui.UiNodes.setMeasurePolicy, rowPolicy)
          compose.runtime.Nodes.setValue(composer, compose.ui.UiNodes.setResolvedCompositionLocals, rowLocals)
          val setKeyHash = compose.ui.UiNodes.setCompositeKeyHash
          // Outlines.setCompositeKeyHash runs only when composer.inserting is set or composer.rememberedValue() differs from the hash read
          // into rowHash before the node was opened.
          if (composer.inserting || composer.rememberedValue() != rowHash) {
            Outlines.setCompositeKeyHash(rowHash, composer, rowHash, setKeyHash)
          }
          compose.runtime.Nodes.setValue(composer, compose.ui.UiNodes.setModifier, rowModifier)
          // Date takes epoch milliseconds, so historyItem.time is formatted as milliseconds
          // by the shared SimpleDateFormat.
          val time = (extra as SimpleDateFormat).format(Date(historyItem.time))
          val fontFamily = FontFamily.Monospace
          compose.material3.MaterialText.string(
            time,
            compose.layout.Paddings.sidesOrZero(modifier, 0.0f, 0.0f, 8f, 0.0f, 11),
            Colors.textMuted,
            compose.ui.UiHelpers.sp(11),
            null,
            fontFamily,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            3504,
            0,
            130992,
          )
          // The colour follows the declaration order of the log level enum, not its names: ordinal
          // 5 gives Colors.positive and ordinal 6 gives Colors.negative. Reordering the enum
          // constants silently changes the colours, and an ordinal above 7 throws.
          val itemColor = when (historyItem.kind.ordinal) {
            0 -> Colors.textPrimary
            1 -> Colors.neutral
            2 -> Colors.accentPrimary
            3 -> Colors.accentTertiary
            4 -> Colors.accentSecondary
            5 -> Colors.positive
            6 -> Colors.negative
            7 -> Colors.textSecondary
            else -> throw NoWhenBranchMatchedException()
          }
          compose.material3.MaterialText.string(
            historyItem.text,
            null,
            itemColor,
            compose.ui.UiHelpers.sp(12),
            null,
            fontFamily,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            3072,
            0,
            130994,
          )
          // The first call closes the row opened at startReusableNode(); the second closes the group opened by
          // T(-781106368).
          composer.endNodeOrReplaceGroup(true)
          composer.endNodeOrReplaceGroup(false)
        } else {
          composer.skipToGroupEnd()
        }
      }
      1 -> {
        val scope = p1 as compose.lazy.ItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as compose.runtime.ComposerAdapter
        val changed = (p4 as Number).toInt()
        var dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        if ((changed and 0x30) == 0) {
          dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
          val history = payload as List<*>
          // The same index and cast rules as case 0 apply, but the elements must be PaperTrade.
          val historyItem = history[index] as PaperTrade
          composer.startReplaceGroup(774308572)
          val modifier = compose.ui.Modifiers.empty
          val cardInset = 12f
          // cardInset = 12f is passed to both RoundedCornerShape calls and to the outer layout call, so
          // changing it alters all three together.
          val cardModifier = compose.layout.Paddings.all(
            compose.ui.UiHelpers.border(
              compose.foundation.FoundationModifiers.background(
                compose.layout.Sizes.fillMaxWidth(modifier, 1.0f),
                Colors.cardBackground,
                RoundedCornerShape(cardInset.dp),
              ),
              1f,
              Colors.cardBorder,
              RoundedCornerShape(cardInset.dp),
            ),
            cardInset,
          )
          val verticalAlignment = compose.ui.Alignments.centerVertically
          // Row node
          val rowPolicy = compose.layout.RowLayout.measurePolicy(compose.layout.Arrangements.start, verticalAlignment, composer, 48)
          val rowHash = composer.compoundKeyHash
          val rowLocals = composer.currentCompositionLocalMap
          val rowModifier = compose.ui.ComposedModifiers.materialize(composer, cardModifier)
          val constructor = compose.ui.UiNodes.nodeConstructor
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          val setMeasurePolicy = compose.ui.UiNodes.setMeasurePolicy
          compose.runtime.Nodes.setValue(composer, setMeasurePolicy, rowPolicy)
          val setLocals = compose.ui.UiNodes.setResolvedCompositionLocals
          compose.runtime.Nodes.setValue(composer, setLocals, rowLocals)
          val setKeyHash = compose.ui.UiNodes.setCompositeKeyHash
          if (composer.inserting || composer.rememberedValue() != rowHash) {
            Outlines.setCompositeKeyHash(rowHash, composer, rowHash, setKeyHash)
          }
          val setModifier = compose.ui.UiNodes.setModifier
          compose.runtime.Nodes.setValue(composer, setModifier, rowModifier)
          // Weight check of the column
          if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
          }
          // The column takes weight 1.0 inside the row, so the pnl text emitted after the column
          // keeps its own width and the column fills the rest.
          val element = LayoutWeightElement(1.0f, true)
          // Column node
          val columnPolicy = compose.layout.ColumnLayout.measurePolicy(compose.layout.Arrangements.top, compose.ui.Alignments.start, composer, 0)
          val columnHash = composer.compoundKeyHash
          val columnLocals = composer.currentCompositionLocalMap
          val columnModifier = compose.ui.ComposedModifiers.materialize(composer, element)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          compose.runtime.Nodes.setValue(composer, setMeasurePolicy, columnPolicy)
          compose.runtime.Nodes.setValue(composer, setLocals, columnLocals)
          if (composer.inserting || composer.rememberedValue() != columnHash) {
            Outlines.setCompositeKeyHash(columnHash, composer, columnHash, setKeyHash)
          }
          compose.runtime.Nodes.setValue(composer, setModifier, columnModifier)
          val position = historyItem.pos
          val pnl = historyItem.pnl
          // Any position.side of 0 or below is shown as SHORT; only a strictly positive side gives
          // LONG.
          compose.material3.MaterialText.string(
            position.symbol.removeSuffix("USDT") + " " + (if (position.side > 0) "LONG" else "SHORT") + " · " + historyItem.reason,
            null,
            Colors.textPrimary,
            0L,
            FontWeight.SemiBold,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            196992,
            0,
            131034,
          )
          // Both prices go through NumberFormats.formatFixed, and closedAt is formatted as epoch
          // milliseconds with the shared SimpleDateFormat.
          compose.material3.MaterialText.string(
            NumberFormats.formatSmart(position.entry) + " → " + NumberFormats.formatSmart(historyItem.exit) + " · " + (extra as SimpleDateFormat).format(Date(historyItem.closedAt)),
            null,
            Colors.textSecondary,
            compose.ui.UiHelpers.sp(11),
            null,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            3456,
            0,
            131058,
          )
          // This closes the weighted column, so the next text is placed in the outer row to the
          // right of it.
          composer.endNodeOrReplaceGroup(true)
          // The colour test is strict: a pnl of exactly 0.0 is drawn with Colors.negative.
          compose.material3.MaterialText.string(
            UiStateMarker.formatSignedDollars(pnl),
            null,
            if (pnl > 0.0) Colors.positive else Colors.negative,
            0L,
            FontWeight.Bold,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            196608,
            0,
            131034,
          )
          composer.endNodeOrReplaceGroup(true)
          composer.endNodeOrReplaceGroup(false)
        } else {
          composer.skipToGroupEnd()
        }
      }
      2 -> {
        val scope = p1 as compose.lazy.ItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as compose.runtime.ComposerAdapter
        val changed = (p4 as Number).toInt()
        var dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        if ((changed and 0x30) == 0) {
          dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
          val history = payload as List<*>
          // The elements must be TradeRecord; an out-of-range index or another element type throws
          // before any node is emitted.
          val signal = history[index] as TradeRecord
          composer.startReplaceGroup(-180946257)
          val status = signal.status
          // The match against OPEN is exact and case-sensitive. Any status that is not OPEN and
          // fails the contains check against WIN falls to Colors.negative.
          val isOpen = status == "OPEN"
          val direction = signal.direction
          val statusColor = if (isOpen) {
            Colors.neutral
          } else if (status.contains("WIN")) {
            Colors.positive
          } else {
            Colors.negative
          }
          val modifier = compose.ui.Modifiers.empty
          val cardInset = 12f
          // Unlike case 1, the card modifier is first passed through compose.lazy.ItemScope.animateItemModifier with the scope.
          val cardModifier = compose.layout.Paddings.all(
            compose.ui.UiHelpers.border(
              compose.foundation.FoundationModifiers.background(
                compose.lazy.ItemScope.animateItemModifier(scope, compose.layout.Sizes.fillMaxWidth(modifier, 1.0f)),
                Colors.cardBackground,
                RoundedCornerShape(cardInset.dp),
              ),
              1f,
              Colors.cardBorder,
              RoundedCornerShape(cardInset.dp),
            ),
            cardInset,
          )
          val verticalAlignment = compose.ui.Alignments.centerVertically
          val horizontalArrangement = compose.layout.Arrangements.start
          // Outer row node
          val rowPolicy = compose.layout.RowLayout.measurePolicy(horizontalArrangement, verticalAlignment, composer, 48)
          val rowHash = composer.compoundKeyHash
          val rowLocals = composer.currentCompositionLocalMap
          val rowModifier = compose.ui.ComposedModifiers.materialize(composer, cardModifier)
          val constructor = compose.ui.UiNodes.nodeConstructor
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          val setMeasurePolicy = compose.ui.UiNodes.setMeasurePolicy
          compose.runtime.Nodes.setValue(composer, setMeasurePolicy, rowPolicy)
          val setLocals = compose.ui.UiNodes.setResolvedCompositionLocals
          compose.runtime.Nodes.setValue(composer, setLocals, rowLocals)
          val setKeyHash = compose.ui.UiNodes.setCompositeKeyHash
          if (composer.inserting || composer.rememberedValue() != rowHash) {
            Outlines.setCompositeKeyHash(rowHash, composer, rowHash, setKeyHash)
          }
          val setModifier = compose.ui.UiNodes.setModifier
          compose.runtime.Nodes.setValue(composer, setModifier, rowModifier)
          // Weight check of the column
          if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
          }
          val element = LayoutWeightElement(1.0f, true)
          // Column node
          val columnPolicy = compose.layout.ColumnLayout.measurePolicy(compose.layout.Arrangements.top, compose.ui.Alignments.start, composer, 0)
          val columnHash = composer.compoundKeyHash
          val columnLocals = composer.currentCompositionLocalMap
          val columnModifier = compose.ui.ComposedModifiers.materialize(composer, element)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          compose.runtime.Nodes.setValue(composer, setMeasurePolicy, columnPolicy)
          compose.runtime.Nodes.setValue(composer, setLocals, columnLocals)
          if (composer.inserting || composer.rememberedValue() != columnHash) {
            Outlines.setCompositeKeyHash(columnHash, composer, columnHash, setKeyHash)
          }
          compose.runtime.Nodes.setValue(composer, setModifier, columnModifier)
          // Inner row node
          val innerRowPolicy = compose.layout.RowLayout.measurePolicy(horizontalArrangement, verticalAlignment, composer, 48)
          val innerRowHash = composer.compoundKeyHash
          val innerRowLocals = composer.currentCompositionLocalMap
          val innerRowModifier = compose.ui.ComposedModifiers.materialize(composer, modifier)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          compose.runtime.Nodes.setValue(composer, setMeasurePolicy, innerRowPolicy)
          compose.runtime.Nodes.setValue(composer, setLocals, innerRowLocals)
          if (composer.inserting || composer.rememberedValue() != innerRowHash) {
            Outlines.setCompositeKeyHash(innerRowHash, composer, innerRowHash, setKeyHash)
          }
          compose.runtime.Nodes.setValue(composer, setModifier, innerRowModifier)
          val boldWeight = FontWeight.Bold
          compose.material3.MaterialText.string(
            signal.symbol.removeSuffix("USDT"),
            null,
            Colors.textPrimary,
            0L,
            boldWeight,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            196992,
            0,
            131034,
          )
          val gap = 8f
          // An 8f spacer separates the row's texts. The same gap value is reused before the
          // direction text, before the timeframe text and before the status text.
          compose.layout.Spacers.spacer(composer, compose.layout.Sizes.width(modifier, gap))
          // Only the exact strings UP and DOWN map to BULLISH and BEARISH; any other value shows
          // NEUTRAL. Colors.directionColor receives the raw direction string.
          compose.material3.MaterialText.string(
            if (direction == "UP") "BULLISH" else if (direction == "DOWN") "BEARISH" else "NEUTRAL",
            null,
            Colors.directionColor(direction),
            0L,
            boldWeight,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            196608,
            0,
            131034,
          )
          compose.layout.Spacers.spacer(composer, compose.layout.Sizes.width(modifier, gap))
          // The accuracy is concatenated as is with a percent sign, with no rounding here.
          compose.material3.MaterialText.string(
            signal.timeframe + " · " + signal.accuracy + "%",
            null,
            Colors.textSecondary,
            compose.ui.UiHelpers.sp(12),
            null,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            3456,
            0,
            131058,
          )
          // This closes the inner row, so the next text becomes the column's second line, beneath
          // the symbol line.
          composer.endNodeOrReplaceGroup(true)
          // The timestamp is read as epoch milliseconds. Entry, take-profit and stop-loss all use
          // formatFixed so they line up in format.
          compose.material3.MaterialText.string(
            (extra as SimpleDateFormat).format(Date(signal.time)) + " · entry " + NumberFormats.formatSmart(signal.entry) + " · TP " + NumberFormats.formatSmart(signal.takeProfit) + " · SL " + NumberFormats.formatSmart(signal.stopLoss),
            null,
            Colors.textSecondary,
            compose.ui.UiHelpers.sp(11),
            null,
            null,
            0L,
            null,
            0L,
            0,
            false,
            2,
            0,
            null,
            composer,
            3456,
            3072,
            122866,
          )
          // This closes the column, so the spacer and status that follow sit in the outer row to
          // the right of the weighted column.
          composer.endNodeOrReplaceGroup(true)
          compose.layout.Spacers.spacer(composer, compose.layout.Sizes.width(modifier, gap))
          compose.material3.MaterialText.string(
            status,
            null,
            statusColor,
            compose.ui.UiHelpers.sp(12),
            FontWeight.SemiBold,
            null,
            0L,
            null,
            0L,
            0,
            false,
            1,
            0,
            null,
            composer,
            199680,
            3072,
            122834,
          )
          // This closes the outer row; q(false) then closes the group opened by T(-180946257).
          composer.endNodeOrReplaceGroup(true)
          composer.endNodeOrReplaceGroup(false)
        } else {
          composer.skipToGroupEnd()
        }
      }
      else -> {
        // In this branch the parameters are not a scope, index and composer but four integer
        // edges, in left, top, right, bottom order.
        val left = (p1 as Number).toInt()
        val top = (p2 as Number).toInt()
        val right = (p3 as Number).toInt()
        val bottom = (p4 as Number).toInt()
        val autofill = payload as compose.ui.ComposeAutofillManager
        // The rectangle in autofill.reusableBounds is overwritten in place before the request. Bounds below
        // refers to that same object, so the request sees these new edges.
        autofill.reusableBounds.set(left, top, right, bottom)
        val autofillHolder = autofill.platformManager
        val view = autofill.hostView
        val semanticsId = (extra as compose.ui.UiLayoutNode).nodeSemanticsId
        // The compose.ui.UiLayoutNode instance's nodeSemanticsId is used as the virtual view id for requestAutofill, and
        // autofill.hostView is the host view.
        val bounds = autofill.reusableBounds
        (autofillHolder.androidManager as AutofillManager).requestAutofill(view, semanticsId, bounds)
      }
    }
    return Unit
  }
}
