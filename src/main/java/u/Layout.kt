/*
 * foundation-layout names of the compiled form (R8 package u): row, column and box measure
 * policies, Spacer, content-less Box, arrangements, spacedBy, PaddingValues, weight and the
 * composed window-insets padding, each handing on to the real foundation-layout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package u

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
fun J_2(start: Number, top: Number, end: Number, bottom: Number): PaddingValues =
    PaddingValues(start.toFloat().dp, top.toFloat().dp, end.toFloat().dp, bottom.toFloat().dp)

/** Arrangement.spacedBy(space) */
fun g_2(space: Number): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.toFloat().dp)

object N_2 {
    @JvmStatic
    fun a(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: ComposerAdapter, changed: Int): MeasurePolicy {
        var policy: MeasurePolicy? = null
        composer.emit { policy = rowMeasurePolicy(arrangement, alignment) }
        return policy!!
    }
}

object s_2 {
    @JvmStatic
    fun a(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: ComposerAdapter, changed: Int): MeasurePolicy {
        var policy: MeasurePolicy? = null
        composer.emit { policy = columnMeasurePolicy(arrangement, alignment) }
        return policy!!
    }
}

object o_2 {
    /** Box(modifier) without content */
    @JvmStatic
    fun a(modifier: Modifier, composer: compose.runtime.ComposerAdapter, changed: Int) = composer.emit { Box(modifier) }

    /** the measure policy of a Box with [alignment] */
    @JvmStatic
    fun d(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

object c_2 {
    /** Spacer(modifier) */
    @JvmStatic
    fun b(composer: ComposerAdapter, modifier: Modifier) = composer.emit { Spacer(modifier) }
}

object j_2 {
    @JvmField
    val a: Arrangement.Horizontal = Arrangement.Start
    @JvmField
    val c: Arrangement.Vertical = Arrangement.Top
}

/** The RowScope that compiled-form row content receives (wraps the runtime's). */
interface P_2 : RowScope {
    companion object {
        /** Modifier.weight(weight) of a Row's child */
        @JvmStatic
        fun a(weight: Float): Modifier = with(RowScopeInstance) { Modifier.weight(weight) }

        @JvmStatic
        fun of(scope: RowScope): P_2 = scope as? P_2 ?: object : P_2, RowScope by scope {}
    }
}

/** The composed factory of Z.a_2.a: keeps the content above the soft keyboard (imePadding). */
class Z_2(val kind: Int, val arg: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(modifier: Any?, composer: Any?, changed: Any?): Any? = (modifier as Modifier).imePadding()
}
