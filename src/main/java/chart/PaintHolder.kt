/*
 * Each method casts target to the type its own role needs, so calling a method that belongs to
 * another role throws ClassCastException. In the graph role, entries is a sparse collection of
 * child destinations that are searched by id or route. Searches climb to parent graphs through
 * graphImpl, and lastVisited stops a search from walking back into the graph it came from. In the
 * Paint role, setters turn integer codes into Paint enums and keep the wrapper, shader and effect
 * objects in the shared fields.
 */
package chart

import androidx.navigation.NavDestination.DeepLinkMatch
import androidx.navigation.NavGraph

import util.ValueIterable

import android.graphics.Paint
import android.graphics.Paint.Cap
import android.graphics.Paint.Join
import android.graphics.Paint.Style
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.os.Build

import args.ChartBuilderArgs

import androidx.compose.ui.graphics.ColorFilter
import graphics.GraphicsConversions
import androidx.compose.ui.graphics.PathEffect

import java.util.ArrayList

import kotlin.math.round

import androidx.collection.SparseArrayCompat
import androidx.navigation.NavDestination

// Wraps a Paint, a navigation graph's destinations, or parsed series values,
// depending on which constructor was used.
class PaintHolder {
    val target: Any
    /**
     * Child destinations for a graph, the first values for series, or the last shader set on a
     * Paint.
     */
    var entries: Any? = null
    /**
     * Holds the second series values, or the last color filter wrapper.
     */
    var filter: Any? = null
    /**
     * Holds a zero-filled IntArray for series, or the last path effect wrapper.
     */
    var pathEffect: Any? = null
    /**
     * A Paint starts at 3, so setBlendMode(3) on a new holder does nothing.
     */
    var currentBlendMode = 0

    constructor(args: ChartBuilderArgs) {
        val values = args.firstValues as ArrayList<*>
        val size = values.size
        // toArray fills the given array when the names fit in it. A shorter names list leaves a
        // null right after the last name, and a longer one gets a new array holding all names.
        target = (args.names as ArrayList<*>).toArray(arrayOfNulls<String>(size))
        // Every element must be a boxed Double. The two value lists may differ in length.
        entries = DoubleArray(values.size).also { for (i in it.indices) it[i] = values[i] as Double }
        val secondValues = args.secondValues as ArrayList<*>
        filter = DoubleArray(secondValues.size).also { for (i in it.indices) it[i] = secondValues[i] as Double }
        pathEffect = IntArray(size)
        currentBlendMode = 0
    }

    constructor(graph: NavGraph) {
        target = graph
        entries = SparseArrayCompat<NavDestination>()
    }

    constructor(paint: Paint) {
        target = paint
        currentBlendMode = 3
    }

    fun findByIndex(i: Int): NavDestination? = findDestination(i, target as NavGraph, null, false)

    /**
     * The first child whose route equals the given one, or whose matchRoute accepts it, wins. If
     * none does and searchParents is true, the parent repeats the search and keeps climbing. A
     * blank route that fails locally returns null without asking the parent.
     */
    fun findRoute(route: String, searchParents: Boolean): NavDestination? {
        val items = entries as SparseArrayCompat<NavDestination>
        val iterator = ValueIterable(items, 2).asSequence().iterator()
        var found: NavDestination? = null
        while (iterator.hasNext()) {
            val candidate = iterator.next() as NavDestination
            if ((candidate.details.route as String?).equals(route, false) ||
                candidate.details.matchRoute(route) != null
            ) {
                found = candidate
                break
            }
        }
        if (found == null) {
            if (searchParents) {
                val parent = (target as NavGraph).parent
                if (parent != null) {
                    val parentImpl = parent.graphImpl
                    if (route.isBlank()) {
                        return null
                    }
                    return parentImpl.findRoute(route, true)
                }
            }
            return null
        }
        return found
    }

    // Looks up a destination by id here, then optionally in child graphs, then in the parent graph.
    fun findDestination(i: Int, lastVisited: NavDestination?, expected: NavDestination?, searchChildren: Boolean): NavDestination? {
        val graph: NavDestination = target as NavGraph
        val items = entries as SparseArrayCompat<NavDestination>
        // Without an expected entry, a direct hit by id returns at once. With one, the hit counts
        // only if it is that same entry under the same parent, and otherwise the search goes on as
        // if nothing matched.
        var result = items.get(i) as NavDestination?
        if (expected != null) {
            if (result == expected && result?.parent == expected.parent) {
                return result
            }
            result = null
        } else if (result != null) {
            return result
        }
        if (searchChildren) {
            val iterator = ValueIterable(items, 2).asSequence().iterator()
            do {
                if (!iterator.hasNext()) {
                    result = null
                    break
                }
                val child = iterator.next() as NavDestination
                // Each child graph searches with this graph as lastVisited, so it does not climb
                // back here. The first non-null result ends the loop.
                result = if (child is NavGraph && child != lastVisited) {
                    child.graphImpl.findDestination(i, graph, expected, true)
                } else {
                    null
                }
            } while (result == null)
        }
        if (result == null) {
            val parent = graph.parent
            // A parent equal to lastVisited is skipped, which ends a search that came down from
            // it. The parent receives this graph, so it won't descend into it again.
            if (parent != null && parent != lastVisited) {
                return graph.parent!!.graphImpl.findDestination(i, graph, expected, searchChildren)
            }
            return null
        }
        return result
    }

    /**
     * The reverse of setStrokeCap2, so codes 0..2 read back unchanged.
     */
    fun getStrokeCapType(): Int = when ((target as Paint).strokeCap) {
        Cap.BUTT -> 0
        Cap.ROUND -> 1
        Cap.SQUARE -> 2
        else -> 0
    }

    fun getStrokeJoinType(): Int = when ((target as Paint).strokeJoin) {
        Join.MITER -> 0
        Join.ROUND -> 1
        Join.BEVEL -> 2
        else -> 0
    }

    /**
     * Each child's matchRequest result is gathered, skipping lastVisited, and reduced with
     * maxOrNull. The winner then competes with bestMatch and, when allowed, with the
     * parent's match for this graph. Nulls are dropped before the final maxOrNull.
     */
    fun combine(bestMatch: DeepLinkMatch?, request: ChartBuilderArgs, searchParent: Boolean, lastVisited: NavDestination?): DeepLinkMatch? {
        val graph = target as NavGraph
        val list = ArrayList<DeepLinkMatch>()
        for (child in graph) {
            val entry = child as NavDestination
            val match: DeepLinkMatch? = if (entry == lastVisited) null else entry.matchRequest(request)
            if (match != null) {
                list.add(match)
            }
        }

        val bestChild = list.maxOrNull()
        val parent = graph.parent
        return listOfNotNull(
            bestMatch,
            bestChild,
            if (parent != null && searchParent && parent != lastVisited) parent.matchRequestInGraph(request, graph) else null,
        ).maxOrNull()
    }

    /**
     * Maps a fraction in 0..1 to alpha 0..255. For example, 0.5 gives round(127.5) = 128 and 1.0
     * gives 255.
     */
    fun setAlphaFraction(f: Float) {
        (target as Paint).alpha = round(f * 255.0f).toInt()
    }

    fun setBlendMode(mode: Int) {
        // Repeated calls with the same mode do nothing. API 29 and above set a BlendMode, and
        // older levels use a PorterDuff xfermode built from the same code.
        if (currentBlendMode != mode) {
            currentBlendMode = mode
            val paint = target as Paint
            if (Build.VERSION.SDK_INT >= 29) {
                paint.blendMode = GraphicsConversions.toBlendMode(mode)
            } else {
                paint.xfermode = PorterDuffXfermode(GraphicsConversions.toPorterDuffMode(mode))
            }
        }
    }

    fun setColor2(color: Long) {
        (target as Paint).color = GraphicsConversions.toArgb(color)
    }

    fun setColorFilter2(wrapper: ColorFilter?) {
        // The wrapper is kept in filter, and null clears the Paint's color filter.
        filter = wrapper
        (target as Paint).colorFilter = wrapper?.nativeFilter
    }

    fun enableFilterBitmap() {
        (target as Paint).isFilterBitmap = true
    }

    fun setPathEffect2(effect: PathEffect?) {
        (target as Paint).pathEffect = effect?.nativeEffect
        // The wrapper is kept in pathEffect, and null clears the Paint's effect.
        pathEffect = effect
    }

    fun setShader2(shader: Shader?) {
        // The shader replaces whatever entries held before.
        entries = shader
        (target as Paint).shader = shader
    }

    fun setStrokeCap2(i: Int) {
        val paint = target as Paint
        // Codes other than 1 and 2 become BUTT, which getStrokeCapType reads back as 0.
        paint.strokeCap = when (i) {
            1 -> Cap.ROUND
            2 -> Cap.SQUARE
            else -> Cap.BUTT
        }
    }

    fun setStrokeJoin2(i: Int) {
        val paint = target as Paint
        // Codes other than 1 and 2 become MITER, which getStrokeJoinType reads back as 0.
        paint.strokeJoin = when (i) {
            1 -> Join.ROUND
            2 -> Join.BEVEL
            else -> Join.MITER
        }
    }

    fun setStrokeWidth2(f: Float) {
        (target as Paint).strokeWidth = f
    }

    fun setStyle2(i: Int) {
        val paint = target as Paint
        // Only code 1 strokes. Every other code fills, and FILL_AND_STROKE is never set.
        paint.style = if (i == 1) Style.STROKE else Style.FILL
    }
}
