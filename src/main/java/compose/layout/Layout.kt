/*
 * foundation-layout calls of the compiled form: row, column and box measure policies, Spacer,
 * content-less Box, arrangements, spacedBy, PaddingValues, weight and the composed window-insets
 * padding, each handing on to the real foundation-layout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package compose.layout

import compose.runtime.emit
import compose.runtime.ComposerAdapter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp

/** PaddingValues(start, top, end, bottom) */
fun paddingValues(start: Number, top: Number, end: Number, bottom: Number): PaddingValues =
    PaddingValues(start.toFloat().dp, top.toFloat().dp, end.toFloat().dp, bottom.toFloat().dp)

/** Arrangement.spacedBy(space) */
fun spacedBy(space: Number): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.toFloat().dp)

object RowLayout {
    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: ComposerAdapter, changed: Int): MeasurePolicy {
        var policy: MeasurePolicy? = null
        composer.emit { policy = rowMeasurePolicy(arrangement, alignment) }
        return policy!!
    }
}

object ColumnLayout {
    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: ComposerAdapter, changed: Int): MeasurePolicy {
        var policy: MeasurePolicy? = null
        composer.emit { policy = columnMeasurePolicy(arrangement, alignment) }
        return policy!!
    }
}

object BoxLayout {
    /** Box(modifier) without content */
    @JvmStatic
    fun box(modifier: Modifier, composer: compose.runtime.ComposerAdapter, changed: Int) = composer.emit { Box(modifier) }

    /** the measure policy of a Box with [alignment] */
    @JvmStatic
    fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

object Spacers {
    /** Spacer(modifier) */
    @JvmStatic
    fun spacer(composer: ComposerAdapter, modifier: Modifier) = composer.emit { Spacer(modifier) }
}

object Arrangements {
    @JvmField
    val start: Arrangement.Horizontal = Arrangement.Start
    @JvmField
    val top: Arrangement.Vertical = Arrangement.Top
}

/** The RowScope that compiled-form row content receives (wraps the runtime's). */
interface RowContentScope : RowScope {
    companion object {
        /** Modifier.weight(weight) of a Row's child */
        @JvmStatic
        fun weight(weight: Float): Modifier = with(RowScopeInstance) { Modifier.weight(weight) }

        @JvmStatic
        fun of(scope: RowScope): RowContentScope = scope as? RowContentScope ?: object : RowContentScope, RowScope by scope {}
    }
}

/** The composed factory of compose.ui.ComposedModifiers.composed: keeps the content above the soft keyboard (imePadding). */
class ImePadding(val kind: Int, val arg: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(modifier: Any?, composer: Any?, changed: Any?): Any? = (modifier as Modifier).imePadding()
}
