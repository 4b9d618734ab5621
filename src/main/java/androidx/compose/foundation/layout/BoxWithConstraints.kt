/*
 * The scope BoxWithConstraints hands its content, under the compiled form's R8 name (b_2): the
 * density (a, whose I turns pixels into dp) and the packed constraints (b) of the real scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.layout

import androidx.compose.ui.unit.Density

class b_2(density: Density, @JvmField val b: Long) {
    @JvmField
    val a = ScopeDensity(density)

    /** The real scope's density and constraints. */
    constructor(density: Density, scope: BoxWithConstraintsScope) : this(density, scope.constraints.value)
}

class ScopeDensity(private val base: Density) : Density by base {
    fun I(px: Int): Float = px.toDp().value
}
