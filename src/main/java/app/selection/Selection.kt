/*
 * The two lazy initializers of ComposeHelpers' selection handle math, which are foundation's own lambdas:
 * updateSelectionBoundary's currentRawLine and anchorSnappedToWordBoundary, built by reflection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package app.selection

import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionLayout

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
