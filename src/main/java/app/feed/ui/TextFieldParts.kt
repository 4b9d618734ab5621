/*
 * The library members that RowContentLambda and ContentSlotLambda (compose-foundation's CoreTextField: its
 * inner row and the row's content slot, in compiled form) call, as names in their package, each handing on
 * to the real member: LegacyTextFieldState's handle state, layout coordinates and minimum height,
 * heightInLines and textFieldMinSize (LineLimitsFactory, MinSizeFactory), the scroll layout modifiers, filterWithValidation (transformText), the field's measure policy, and
 * SelectionToolbarAndHandles and TextFieldCursorHandle (renderStateContent, renderStateContentScoped).
 * Members that are private in the library are reached by reflection. CommandLambda as a type is a context
 * menu's builder block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed.ui

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.filterWithValidation
import androidx.compose.foundation.text.heightInLines
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.textFieldMinSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.util.packInts

typealias CommandLambda = Function1<*, Unit>

/** The single-line minimum height: the state behind minHeightForSingleLineField. */
@Suppress("UNCHECKED_CAST")
internal val LegacyTextFieldState.minHeight: State<Dp>
    get() = LegacyTextFieldState::class.java.getDeclaredField("minHeightForSingleLineField\$delegate")
        .apply { isAccessible = true }.get(this) as State<Dp>

internal fun LegacyTextFieldState.state(): HandleState = handleState

internal fun LegacyTextFieldState.resolve(): LayoutCoordinates? = layoutCoordinates

internal fun LayoutCoordinates.isReady(): Boolean = isAttached

/** The scroller position's orientation, as read from its state. */
internal val Orientation.value: Orientation get() = this

/** A selection packed as TextRange keeps it: the start in the high 32 bits, the end in the low ones. */
internal infix fun TextRange.shr(bitCount: Int): Long = packInts(start, end) shr bitCount

internal infix fun TextRange.and(mask: Long): Long = packInts(start, end) and mask

/** The composed factories of heightInLines (kind 0) and textFieldMinSize (kind 1). */
@Suppress("FunctionName")
internal fun LineLimitsFactory(minLines: Int, maxLines: Int, style: TextStyle): @Composable Modifier.() -> Modifier =
    { heightInLines(style, minLines, maxLines) }

@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun MinSizeFactory(style: TextStyle, kind: Int): @Composable Modifier.() -> Modifier = { textFieldMinSize(style) }

/** The field's layout result, read when asked. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun StateReader(state: LegacyTextFieldState, kind: Int): () -> TextLayoutResultProxy? = { state.layoutResult }

internal fun transformText(transformation: VisualTransformation, text: String): TransformedText =
    transformation.filterWithValidation(AnnotatedString(text))

private fun newLibraryObject(name: String, vararg args: Any?): Any =
    Class.forName("androidx.compose.foundation.text.$name").declaredConstructors.single()
        .apply { isAccessible = true }.newInstance(*args)

@Suppress("FunctionName")
internal fun VerticalScrollModifier(position: TextFieldScrollerPosition, offset: Int, text: TransformedText, layoutResult: Function0<*>) =
    newLibraryObject("VerticalScrollLayoutModifier", position, offset, text, layoutResult) as Modifier

@Suppress("FunctionName")
internal fun HorizontalScrollModifier(position: TextFieldScrollerPosition, offset: Int, text: TransformedText, layoutResult: Function0<*>) =
    newLibraryObject("HorizontalScrollLayoutModifier", position, offset, text, layoutResult) as Modifier

/** The measure policy of the field's text node. */
@Suppress("FunctionName")
internal fun FieldMeasurePolicy(
    state: LegacyTextFieldState,
    onTextLayout: Function1<*, *>,
    value: TextFieldValue,
    mapping: OffsetMapping,
    density: Density,
    maxLines: Int,
) = newLibraryObject("CoreTextFieldKt\$CoreTextField\$5\$1\$1\$2", state, onTextLayout, value, mapping, density, maxLines) as MeasurePolicy

private val coreTextField = Class.forName("androidx.compose.foundation.text.CoreTextFieldKt")

internal fun renderStateContent(manager: TextFieldSelectionManager, show: Boolean, composer: Composer, changed: Int) {
    coreTextField.getDeclaredMethod(
        "SelectionToolbarAndHandles", TextFieldSelectionManager::class.java, Boolean::class.java, Composer::class.java, Int::class.java,
    ).apply { isAccessible = true }.invoke(null, manager, show, composer, changed)
}

internal fun renderStateContentScoped(manager: TextFieldSelectionManager, composer: Composer, changed: Int) {
    coreTextField.getMethod("TextFieldCursorHandle", TextFieldSelectionManager::class.java, Composer::class.java, Int::class.java)
        .invoke(null, manager, composer, changed)
}
