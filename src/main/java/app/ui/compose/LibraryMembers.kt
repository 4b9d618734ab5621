/*
 * Members that ComposeHelpers reads on library types, handing on to theirs: the text-selection layout
 * (foundation's SelectableInfo, SelectionLayout, BoundaryFunction), the bring-into-view parent
 * (compose-ui's BringIntoViewModifierNode), the content-capture manager's semantics nodes and a
 * semantics configuration's getOrNull.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.ui.compose

import androidx.collection.IntObjectMap
import androidx.compose.foundation.text.selection.BoundaryFunction
import androidx.compose.foundation.text.selection.CrossStatus
import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionLayout
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.SemanticsNodeWithAdjustedBounds
import androidx.compose.ui.relocation.BringIntoViewModifierNode
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull as semanticsGetOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange

/**
 * Each of these getters and functions reads an internal library member under a public name. The
 * file's Suppress list allows this. They compute nothing of their own, so each value is exactly
 * the library's.
 */
val SelectableInfo.startOffset: Int get() = rawStartHandleOffset
val SelectableInfo.endOffset: Int get() = rawEndHandleOffset
val SelectableInfo.previousOffset: Int get() = rawPreviousHandleOffset
val SelectableInfo.layoutResult: TextLayoutResult get() = textLayoutResult

fun SelectableInfo.anchorAt(offset: Int): Selection.AnchorInfo = anchorForOffset(offset)

/**
 * BoundaryFunction declares getBoundary as an extension on SelectableInfo, so it can only be
 * called as info.getBoundary inside the function's receiver scope. The receiver and the argument
 * therefore swap places.
 */
fun BoundaryFunction.boundaryOf(info: SelectableInfo, offset: Int): TextRange = info.getBoundary(offset)

fun SelectionLayout.crossStatus(): CrossStatus = crossStatus

val SelectionLayout.info: SelectableInfo get() = currentInfo


/**
 * This suspends for as long as the library's bringIntoView does. The bounds provider may return
 * null, and that null is passed on unchanged.
 */
suspend fun BringIntoViewModifierNode.bringChildIntoView(childCoordinates: LayoutCoordinates, boundsProvider: () -> Rect?) =
    bringIntoView(childCoordinates, boundsProvider)

fun AndroidContentCaptureManager.currentSemanticsNodes(): IntObjectMap<SemanticsNodeWithAdjustedBounds> = currentSemanticsNodes

/**
 * The library's getOrNull is imported under another name so that this call plainly targets it
 * rather than this same-named extension. It yields null when the configuration lacks the key.
 */
fun <T> SemanticsConfiguration.getOrNull(key: SemanticsPropertyKey<T>): T? = semanticsGetOrNull(key)
