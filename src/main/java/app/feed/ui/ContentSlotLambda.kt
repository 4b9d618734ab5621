/*
 * Renders one of two composable slots, picked by a kind tag that is fixed at construction. Kind 0
 * emits a layout node with no children, measured by FieldMeasurePolicy, then decides whether the
 * selection state content is shown, and adds cursor content only in cursor mode. Kind 1 passes its
 * stored arguments on to actionContent. The shared private fields hold different types for each
 * kind, and invoke casts them back, so each field must keep the type that the matching public
 * constructor accepted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.feed.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize as materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import app.feed.widgets.actionContent
import kotlin.jvm.internal.Lambda

/**
 * Fields are reused across kinds. For kind 0, style is a TextFieldValue, callbackState an OffsetMapping and
 * callbackData a Density. For kind 1 they are a Modifier, a Function0 and Function2.
 * Because only the public constructors can build instances, each kind always comes with its field
 * types.
 */
class ContentSlotLambda private constructor(
    private val kind: Int,
    private val owner: Any,
    private val model: Any,
    private val enabled: Boolean,
    private val onAction: Function1<*, *>,
    private val style: Any,
    private val callbackState: Any,
    private val callbackData: Any,
    private val flags: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    /**
     * Builds kind 0. Here flags goes to FieldMeasurePolicy and is not used as composer flags.
     */
    constructor(
        owner: TextFieldSelectionManager,
        model: LegacyTextFieldState,
        enabled: Boolean,
        onAction: Function1<*, *>,
        style: TextFieldValue,
        callbackState: OffsetMapping,
        callbackData: Density,
        flags: Int,
    ) : this(0, owner, model, enabled, onAction, style, callbackState, callbackData, flags)

    /**
     * Builds kind 1. Here flags holds the changed bits that are later passed to actionContent.
     */
    constructor(
        owner: ContextMenuState,
        model: Function0<*>,
        onAction: CommandLambda,
        style: Modifier,
        enabled: Boolean,
        callbackState: Function0<*>,
        callbackData: Function2<Composer, Int, Any?>,
        flags: Int,
    ) : this(1, owner, model, enabled, onAction, style, callbackState, callbackData, flags)

    override fun invoke(p1: Composer, p2: Int) {
        when (kind) {
            0 -> {
                val selection = owner as TextFieldSelectionManager
                val p = model as LegacyTextFieldState
                // The body runs unless the composer allows skipping. The skip path calls
                // skipToGroupEnd so that the group keeps its earlier output.
                if (p1.shouldExecute((p2 and 3) != 2, p2 and 1)) {
                    val value = style as TextFieldValue
                    val mapping = callbackState as OffsetMapping
                    val density = callbackData as Density
                    val measurePolicy = FieldMeasurePolicy(p, onAction, value, mapping, density, flags)
                    val keyHash = p1.compoundKeyHash
                    val localMap = p1.currentCompositionLocalMap
                    val modifier = p1.materializeModifier(Modifier)
                    val factory = ComposeUiNode.Constructor
                    // Emits a layout node without children, measured by the policy above
                    p1.startReusableNode()
                    // A new node is created on first composition. On recomposition the existing
                    // node is reused, and the setters below update it in place.
                    if (p1.inserting) {
                        p1.createNode(factory)
                    } else {
                        p1.useNode()
                    }
                    Updater<ComposeUiNode>(p1).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(p1).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(p1).set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(p1).set(modifier, ComposeUiNode.SetModifier)
                    p1.endNode()
                    // Handles stay hidden when enabled is false, the mode is None, resolve()
                    // returns null, or the resolved value is not ready. For example, enabled in
                    // Cursor mode with a rect that is not ready gives false.
                    var shown = enabled
                    val state = p.state()
                    if (state == HandleState.None || p.resolve() == null) {
                        shown = false
                    } else {
                        val rect = p.resolve()!!
                        if (!rect.isReady() || !enabled) {
                            shown = false
                        }
                    }
                    renderStateContent(selection, shown, p1, 0)
                    // Both branches open a replace group, each with its own key, so switching in
                    // or out of cursor mode replaces the group.
                    if (p.state() == HandleState.Cursor && enabled) {
                        p1.startReplaceGroup(-7167858)
                        renderStateContentScoped(selection, p1, 0)
                        p1.endReplaceGroup()
                    } else {
                        p1.startReplaceGroup(-7090978)
                        p1.endReplaceGroup()
                    }
                } else {
                    p1.skipToGroupEnd()
                }
            }
            else -> {
                val scope = owner as ContextMenuState
                val action = model as Function0<*>
                val command = onAction as CommandLambda
                val modifier = style as Modifier
                val secondaryAction = callbackState as Function0<*>
                val content = callbackData as Function2<Composer, Int, Any?>
                // Bit 0 is set on the stored flags before updateChangedFlags, and the call reuses
                // every captured argument.
                actionContent(
                    scope, action, command, modifier, enabled, secondaryAction, content, p1,
                    updateChangedFlags(flags or 1),
                )
            }
        }
    }
}
