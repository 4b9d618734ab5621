/*
 * Names of the text-selection handle math in ComposeHelpers: foundation's selection layout types under
 * the names it reads. SelectableText is SelectableInfo, HandleLayout SelectionLayout, OffsetBoundary a
 * BoundaryFunction, SelectionAnchor a Selection.AnchorInfo, SelectionRange a Selection and HandleCrossing
 * CrossStatus (their members as ComposeHelpers reads them are in app.ui.compose.LibraryMembers). The two
 * lazy initializers are foundation's own: updateSelectionBoundary's currentRawLine and
 * anchorSnappedToWordBoundary lambdas.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package app.selection

import androidx.compose.foundation.text.selection.BoundaryFunction
import androidx.compose.foundation.text.selection.CrossStatus
import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionLayout

typealias SelectableText = SelectableInfo
typealias HandleLayout = SelectionLayout
typealias OffsetBoundary = BoundaryFunction
typealias SelectionAnchor = Selection.AnchorInfo
typealias SelectionRange = Selection
typealias HandleCrossing = CrossStatus

fun CurrentLineInitializer(info: SelectableInfo, offset: Int): () -> Int =
    selectionLambda("currentRawLine", info, offset) as () -> Int

fun SnappedAnchorInitializer(
    info: SelectableInfo,
    currentRawOffset: Int,
    otherRawOffset: Int,
    layout: SelectionLayout,
    currentRawLine: Lazy<Int>,
): () -> Selection.AnchorInfo =
    selectionLambda("anchorSnappedToWordBoundary", info, currentRawOffset, otherRawOffset, layout, currentRawLine) as () -> Selection.AnchorInfo

/** foundation's lazy initializer of updateSelectionBoundary named [name], over the given captures */
private fun selectionLambda(name: String, vararg captures: Any): Any =
    Class.forName("androidx.compose.foundation.text.selection.SelectionAdjustmentKt\$updateSelectionBoundary\$$name\$2")
        .declaredConstructors.single().apply { isAccessible = true }.newInstance(*captures)
