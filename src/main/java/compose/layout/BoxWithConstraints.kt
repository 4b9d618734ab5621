/*
 * The scope BoxWithConstraints hands its content in the compiled form (ConstraintsScope): the
 * density (whose pxToDp turns pixels into dp) and the packed constraints of the real scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package compose.layout

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.unit.Density

class ConstraintsScope(density: Density, @JvmField val constraints: Long) {
    @JvmField
    val density = ScopeDensity(density)

    /** The real scope's density and constraints. */
    constructor(density: Density, scope: BoxWithConstraintsScope) : this(density, scope.constraints.value)
}

class ScopeDensity(private val base: Density) : Density by base {
    fun pxToDp(px: Int): Float = px.toDp().value
}
