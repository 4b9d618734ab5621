/*
 * The library members that StreamEventHandler's non-stream kinds call, as extensions in its package, each
 * handing on to the real member of that role: compose-foundation's TextFieldKeyInput (kind 0) and
 * AbstractClickableNode (kind 2), compose-ui's KeyEvent, AndroidComposeView (kinds 7, else) and
 * FocusDirection, and the coroutine exception handler (kind 1). Members that are private in the library are
 * reached by reflection. CommandLambda kind 4 is the library's own lambda that runs a key command on a
 * prepared selection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed.ui

import androidx.collection.MutableLongObjectMap
import androidx.collection.MutableObjectList
import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.DeadKeyCombiner
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.foundation.text.KeyMapping
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.UndoManager
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.TextFieldValue
import app.feed.focus.FocusConverter
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

/** A private field of [owner] on this object. */
private fun Any.member(owner: Class<*>, name: String): java.lang.reflect.Field =
    owner.getDeclaredField(name).apply { isAccessible = true }

/** Calls the private no-argument method [name] of [owner] on this object. */
private fun Any.call(owner: Class<*>, name: String): Any? = owner.getDeclaredMethod(name).apply { isAccessible = true }.invoke(this)

val KeyEvent.event: android.view.KeyEvent get() = nativeKeyEvent

fun CoroutineExceptionHandler.report(error: Throwable) = handleException(EmptyCoroutineContext, error)

/** The direction's number (Next 1 ... Exit 8). */
val FocusDirection.value: Int get() = FocusConverter.directions.indexOf(this) + 1

/** The key presses under way (currentKeyPressInteractions). */
@Suppress("UNCHECKED_CAST")
internal val AbstractClickableNode.keyPresses: MutableLongObjectMap<PressInteraction.Press>
    get() = member(AbstractClickableNode::class.java, "currentKeyPressInteractions").get(this) as MutableLongObjectMap<PressInteraction.Press>

internal val AbstractClickableNode.interactionSource: MutableInteractionSource?
    get() = member(AbstractClickableNode::class.java, "interactionSource").get(this) as MutableInteractionSource?

internal fun AbstractClickableNode.onFocusGained() {
    call(AbstractClickableNode::class.java, "initializeIndicationAndInteractionSourceIfNeeded")
}

internal fun AbstractClickableNode.coroutineScope(): CoroutineScope = coroutineScope

/** The node's (protected) onCancelKeyInput. */
internal fun AbstractClickableNode.resetPointerInput() {
    call(AbstractClickableNode::class.java, "onCancelKeyInput")
}

/** The view's end-of-apply listeners. */
@Suppress("UNCHECKED_CAST")
internal val AndroidComposeView.pending: MutableObjectList<Any?>
    get() = member(AndroidComposeView::class.java, "endApplyChangesListeners").get(this) as MutableObjectList<Any?>

/** The focused rectangle (onFetchFocusRect). */
internal fun AndroidComposeView.bounds(): Rect? = call(AndroidComposeView::class.java, "onFetchFocusRect") as Rect?

internal val TextFieldKeyInput.selectionCache get() = preparedSelectionState

internal val TextFieldKeyInput.deadKeys: DeadKeyCombiner get() = member(TextFieldKeyInput::class.java, "keyCombiner").get(this) as DeadKeyCombiner

/** The accent of a dead key waiting for the next character (the combiner's deadKeyCode). */
internal var DeadKeyCombiner.pendingAccent: Int?
    get() = member(DeadKeyCombiner::class.java, "deadKeyCode").get(this) as Int?
    set(value) = member(DeadKeyCombiner::class.java, "deadKeyCode").set(this, value)

internal fun TextFieldKeyInput.applyCommands(commands: List<EditCommand>) {
    TextFieldKeyInput::class.java.getDeclaredMethod("apply", List::class.java).apply { isAccessible = true }.invoke(this, commands)
}

/** The key mapping, taking the android KeyEvent; its KeyCommand is typed as an Enum, which a caller outside the library can name. */
internal class KeyMap(private val mapping: KeyMapping) {
    fun map(event: android.view.KeyEvent): Enum<*>? = mapping.map(KeyEvent(event))
}

internal val Enum<*>.editsText: Boolean get() = (this as KeyCommand).editsText

internal val TextFieldKeyInput.keyMapping: KeyMap get() = KeyMap(member(TextFieldKeyInput::class.java, "keyMapping").get(this) as KeyMapping)

@Suppress("UNCHECKED_CAST")
internal val TextFieldKeyInput.onValueChange: (TextFieldValue) -> Unit
    get() = member(TextFieldKeyInput::class.java, "onValueChange").get(this) as (TextFieldValue) -> Unit

internal val TextFieldKeyInput.history: UndoManager? get() = undoManager

/** Whether the next change makes an undo snapshot; true hands on to forceNextSnapshot(). */
internal var UndoManager.forceSnapshot: Boolean
    get() = member(UndoManager::class.java, "forceNextSnapshot").get(this) as Boolean
    set(value) = if (value) forceNextSnapshot() else member(UndoManager::class.java, "forceNextSnapshot").set(this, false)

internal fun LegacyTextFieldState.layoutResult() = layoutResult

/** Kind 4: the library's lambda that runs [command] for [owner] on a prepared selection, clearing [result] when unconsumed. */
@Suppress("FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun CommandLambda(command: Enum<*>, owner: TextFieldKeyInput, result: Ref.BooleanRef, kind: Int) =
    Class.forName("androidx.compose.foundation.text.TextFieldKeyInput\$process\$2").declaredConstructors.single()
        .apply { isAccessible = true }.newInstance(command, owner, result) as (TextFieldPreparedSelection) -> Unit
