/*
 * Composes the inner row of the text field. It builds one modifier chain covering minimum height,
 * line limits, scrolling, the supplied decoration modifiers, minimum size and bring-into-view. It
 * then lays out a single content slot built as ContentSlotLambda kind 0. On each recomposition it
 * compares the current selection with the one stored on the scroll position, to pick the offset
 * that the scroll modifier keeps visible, and then stores the current selection. The layout-result
 * reader is remembered across recompositions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.feed.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Density
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.draw.clipToBounds
import app.feed.layout.simpleLayout
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.TextStyle
import kotlin.jvm.internal.Lambda

/**
 * Everything captured for one composition of the row. heightSlot is also passed on as the flags of
 * the content slot.
 */
class RowContentLambda(
    private val viewModel: LegacyTextFieldState,
    private val inputState: TextStyle,
    private val widthSlot: Int,
    private val heightSlot: Int,
    private val focusState: TextFieldScrollerPosition,
    private val textStyle: TextFieldValue,
    private val focusRequester: VisualTransformation,
    private val leadingModifier: Modifier,
    private val trailingModifier: Modifier,
    private val startModifier: Modifier,
    private val endModifier: Modifier,
    private val scrollState: BringIntoViewRequester,
    private val parentOwner: TextFieldSelectionManager,
    private val isEnabled: Boolean,
    private val onAction: Function1<*, *>,
    private val contentStyle: OffsetMapping,
    private val textSpec: Density,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(p1: Composer, p2: Int) {
        if (p1.shouldExecute((p2 and 3) != 2, p2 and 1)) {
            val state = viewModel
            val base = Modifier.heightIn(min = state.minHeight.value)
            val lineLimited = base.composed(factory = LineLimitsFactory(widthSlot, heightSlot, inputState))
            val value = textStyle
            val selection = value.selection
            // The StateReader is rebuilt only when viewModel differs from the last composition or
            // nothing has been stored yet, so layoutResult keeps the same identity while the state
            // is unchanged.
            val changed = p1.changed(state)
            var provider = p1.rememberedValue()
            if (changed || provider === Composer.Empty) {
                provider = StateReader(state, 2)
                p1.updateRememberedValue(provider)
            }
            val layoutResult = provider as Function0<*>
            val position = focusState
            val orientation = position.orientation.value
            // Offset to keep in view: the selection start if it moved, else its end if that moved, else its minimum
            var offset = (selection shr 32).toInt()
            val previous = position.previousSelection
            // Example: previous 3..3 and current 3..7 have the same start, so offset becomes 7. If
            // both ends match, as with 2..5 and 2..5, offset is the minimum, 2.
            if (offset == (previous shr 32).toInt()) {
                offset = (selection and 0xffffffffL).toInt()
                if (offset == (previous and 0xffffffffL).toInt()) {
                    offset = selection.min
                }
            }
            // Stored after the comparison, so the next recomposition compares against this
            // selection.
            position.previousSelection = selection
            val transformed = transformText(focusRequester, value.text)
            // Ordinal 0 picks the vertical scroll modifier and ordinal 1 the horizontal one. Any
            // other value throws.
            val scrollModifier: Modifier = when (orientation.ordinal) {
                0 -> VerticalScrollModifier(position, offset, transformed, layoutResult)
                1 -> HorizontalScrollModifier(position, offset, transformed, layoutResult)
                else -> throw NoWhenBranchMatchedException()
            }
            val chained = lineLimited.clipToBounds()
                .then(scrollModifier)
                .then(leadingModifier)
                .then(trailingModifier)
                .composed(factory = MinSizeFactory(inputState, 1))
                .then(startModifier)
                .then(endModifier)
                .bringIntoViewRequester(scrollState)
            // The content slot gets heightSlot as its flags, and its node is measured inside the
            // chained modifiers.
            simpleLayout(
                chained,
                composableLambda(
                    p1,
                    -1172467467,
                    true,
                    ContentSlotLambda(parentOwner, state, isEnabled, onAction, value, contentStyle, textSpec, heightSlot),
                ),
                p1,
                48,
            )
        } else {
            p1.skipToGroupEnd()
        }
    }
}
