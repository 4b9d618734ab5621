/*
 * Bundles one drag handler and several composable slots that all share one state, picked by the id
 * given at construction. Id 0 writes the position of each drag change into the state. Ids 1, 2 and
 * the else branch emit icon buttons whose click handler is a ClearHistoryLambda kept in the
 * composer between calls. Ids 3 and 4 emit icons whose tint is read from the list held in the
 * state. For ids 3 and 4 the state must hold a List, because a null or non-list value makes the
 * cast throw.
 */
package app.chart

import compose.material3.Material
import compose.material3.MaterialIcon
import androidx.compose.runtime.MutableState
import app.ui2.ClearHistoryLambda
import app.theme.Colors
import app.trading2.OutlookTabContent
import app.trading2.EmptyStateContent
import app.trading2.historyContentKeyU
import androidx.compose.ui.input.pointer.PointerInputChange

// Slots of the chart screen selected by [id]: 0 stores the position of a drag change, 1, 2 and the rest are icon
// buttons, 3 and 4 the "Share CSV" and "Clear history" icons, tinted as disabled while the list in [state] is empty.
class ExportActions(
    val state: MutableState<Any?>,
    val id: Int,
) : (Any?, Any?) -> Any {
    /** The share and clear icons over a list read as state (collectAsState's state, a MutableState underneath). */
    constructor(list: androidx.compose.runtime.State<*>, id: Int) : this(list as MutableState<Any?>, id)

    override fun invoke(p1: Any?, p2: Any?): Any {
        // Sentinel compared with the value returned by composer.rememberedValue(); a match means no handler has
        // been stored yet.
        val empty = androidx.compose.runtime.Composer.Empty
        when (id) {
            0 -> {
                val change = p1 as PointerInputChange
                // Each change overwrites the state, so only the latest position is kept.
                state.value = androidx.compose.ui.geometry.Offset(change.position.packedValue)
            }

            1 -> {
                val composer = p1 as compose.runtime.ComposerAdapter
                val changed = p2 as Int
                // With changed equal to 2 the second argument is false; when the check fails,
                // nothing is emitted and composer.skipToGroupEnd() runs instead.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val invalid = composer.changed(state)
                    var onClick: Any? = composer.rememberedValue()
                    // The handler is rebuilt when composer.changed reports the state as changed or when
                    // nothing is stored yet, so the stored handler refers to this state with
                    // action 3.
                    if (invalid || onClick === empty) {
                        onClick = ClearHistoryLambda(state, 3)
                        composer.updateRememberedValue(onClick)
                    }
                    Material.textButton(
                        onClick as () -> Unit, null, false, null, null, null,
                        OutlookTabContent, composer, 805306368, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val composer = p1 as compose.runtime.ComposerAdapter
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    var onClick: Any? = composer.rememberedValue()
                    // Unlike id 1, only the sentinel is checked here, so a handler stored once is
                    // reused for later calls; it uses action 8.
                    if (onClick === empty) {
                        onClick = ClearHistoryLambda(state, 8)
                        composer.updateRememberedValue(onClick)
                    }
                    Material.textButton(
                        onClick as () -> Unit, null, false, null, null, null,
                        EmptyStateContent, composer, 805306374, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                val composer = p1 as compose.runtime.ComposerAdapter
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, 1 and changed)) {
                    // The Filled.Share vector is built once and cached.
                    var icon = compose.lazy.ShareIconCache.shareIcon
                    if (icon == null) {
                        val builder = compose.graphics.VectorBuilder("Filled.Share", false)
                        val fill = compose.graphics.solidColor(compose.graphics.ColorValues.black)
                        val path = compose.graphics.PathBuilder(4)
                        path.moveTo(18.0f, 16.08f)
                        path.curveToRelative(-0.76f, 0.0f, -1.44f, 0.3f, -1.96f, 0.77f)
                        path.lineTo(8.91f, 12.7f)
                        path.curveToRelative(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
                        path.reflectiveCurveToRelative(-0.04f, -0.47f, -0.09f, -0.7f)
                        path.lineToRelative(7.05f, -4.11f)
                        path.curveToRelative(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
                        path.curveToRelative(1.66f, 0.0f, 3.0f, -1.34f, 3.0f, -3.0f)
                        path.reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f)
                        path.reflectiveCurveToRelative(-3.0f, 1.34f, -3.0f, 3.0f)
                        path.curveToRelative(0.0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
                        path.lineTo(8.04f, 9.81f)
                        path.curveTo(7.5f, 9.31f, 6.79f, 9.0f, 6.0f, 9.0f)
                        path.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                        path.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
                        path.curveToRelative(0.79f, 0.0f, 1.5f, -0.31f, 2.04f, -0.81f)
                        path.lineToRelative(7.12f, 4.16f)
                        path.curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                        path.curveToRelative(0.0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
                        path.curveToRelative(1.61f, 0.0f, 2.92f, -1.31f, 2.92f, -2.92f)
                        path.reflectiveCurveToRelative(-1.31f, -2.92f, -2.92f, -2.92f)
                        path.close()
                        // The commands collected in path.nodes are attached to the builder as one
                        // path with the fill, and builder.build() then produces the vector that is put
                        // in the cache.
                        compose.graphics.VectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
                        icon = builder.build()
                        compose.lazy.ShareIconCache.shareIcon = icon
                    }
                    // The tint is the active colour for a non-empty list and the disabled colour
                    // for an empty one.
                    MaterialIcon.icon(
                        icon, "Share CSV", null,
                        if ((state.value as List<*>).isNotEmpty()) Colors.active else Colors.disabled,
                        composer, 48, 4,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                val composer = p1 as compose.runtime.ComposerAdapter
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Same tint rule as id 3, but a non-empty list gives the negative colour.
                    MaterialIcon.icon(
                        compose.ui.UiHelpers.deleteIcon(), "Clear history", null,
                        if ((state.value as List<*>).isNotEmpty()) Colors.negative else Colors.disabled,
                        composer, 48, 4,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val composer = p1 as compose.runtime.ComposerAdapter
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val invalid = composer.changed(state)
                    var onClick: Any? = composer.rememberedValue()
                    // Same remembering pattern as id 1, rebuilding on a state change or an empty
                    // slot, with action 13 and its matching button content.
                    if (invalid || onClick === empty) {
                        onClick = ClearHistoryLambda(state, 13)
                        composer.updateRememberedValue(onClick)
                    }
                    Material.textButton(
                        onClick as () -> Unit, null, false, null, null, null,
                        historyContentKeyU, composer, 805306368, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
