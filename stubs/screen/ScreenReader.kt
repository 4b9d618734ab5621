/*
 * Stand-in for the device's screen and touch: reads the Compose semantics tree of an activity's
 * Compose root view (RootForTest) as indented text (text, test tag, role, enabled, selected and
 * toggle state) and performs click, set-text and scroll through the public SemanticsActions, and a
 * finger's drag down through touch events on the root view.
 * Frames advance through the caller's function (the tests and the launcher step Robolectric's
 * paused main looper with it), so this file needs no test classes.
 */
package screen

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString

class ScreenReader(
    private val activity: Activity,
    /** advances the main looper (and so the frame clock) by the given milliseconds */
    private val advance: (Long) -> Unit,
) {
    /** The Compose roots on screen, bottom first: the activity's, then those of its dialogs. */
    fun roots(): List<RootForTest> {
        val roots = windows().mapNotNull { find(it) }
        check(roots.isNotEmpty()) { "no Compose root on screen" }
        return roots
    }

    /** The root views of the open windows (WindowManagerGlobal), else the activity's decor view. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> = try {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val names = global.getMethod("getViewRootNames").invoke(instance) as Array<String>
        val views = names.map { global.getMethod("getRootView", String::class.java).invoke(instance, it) as View }
        listOf(activity.window.decorView) + views.filter { it !== activity.window.decorView }
    } catch (e: ReflectiveOperationException) {
        listOf(activity.window.decorView)
    }

    private fun find(view: View): RootForTest? {
        if (view is RootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Steps frames of 16 ms for [millis]. The host draws nothing, and Compose measures a changed node
     * that cannot resize its root (a list in a fixed-size box) only when it draws: each frame
     * measures and lays out the roots as a drawn frame would.
     */
    fun frames(millis: Long = 160) {
        var left = millis
        while (left > 0) {
            advance(minOf(16, left))
            windows().mapNotNull { find(it) }.forEach { it.measureAndLayoutForTest() }
            left -= 16
        }
    }

    /** The semantics tree as indented text, one line a node that shows something. */
    fun screen(): String {
        frames(32)
        val out = StringBuilder()
        roots().forEachIndexed { i, root ->
            if (i > 0) out.append("--- window ").append(i).append('\n')
            print(root.semanticsOwner.unmergedRootSemanticsNode, 0, out)
        }
        return out.toString()
    }

    private fun print(node: SemanticsNode, depth: Int, out: StringBuilder) {
        val line = describe(node)
        val next = if (line.isEmpty()) depth else depth + 1
        if (line.isNotEmpty()) out.append("  ".repeat(depth)).append(line).append('\n')
        node.children.forEach { print(it, next, out) }
    }

    private fun describe(node: SemanticsNode): String {
        val c = node.config
        val parts = ArrayList<String>()
        c.getOrNull(SemanticsProperties.TestTag)?.let { parts.add("#$it") }
        c.getOrNull(SemanticsProperties.Role)?.let { parts.add("[$it]") }
        c.getOrNull(SemanticsProperties.Text)?.let { texts -> texts.forEach { parts.add("\"$it\"") } }
        c.getOrNull(SemanticsProperties.EditableText)?.let { parts.add("field=\"$it\"") }
        c.getOrNull(SemanticsProperties.ContentDescription)?.let { parts.add("desc=" + it.joinToString("/")) }
        c.getOrNull(SemanticsProperties.ToggleableState)?.let { parts.add(if (it == ToggleableState.On) "on" else if (it == ToggleableState.Off) "off" else "mixed") }
        c.getOrNull(SemanticsProperties.Selected)?.let { parts.add(if (it) "selected" else "unselected") }
        if (parts.isEmpty() && c.getOrNull(SemanticsActions.OnClick) == null) return ""
        if (c.getOrNull(SemanticsActions.OnClick) != null) parts.add("clickable")
        if (c.getOrNull(SemanticsProperties.Disabled) != null) parts.add("disabled")
        return parts.joinToString(" ")
    }

    /**
     * The first node (topmost window first, then tree order) whose test tag is [key], else whose
     * text, description or field text is [key], else contains it.
     */
    fun node(key: String): SemanticsNode {
        val all = ArrayList<SemanticsNode>()
        roots().asReversed().forEach { collect(it.semanticsOwner.unmergedRootSemanticsNode, all) }
        return all.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == key }
            ?: all.firstOrNull { n -> texts(n).any { it == key } }
            ?: all.firstOrNull { n -> texts(n).any { it.contains(key) } }
            ?: throw NoSuchElementException("nothing on screen is tagged or reads \"$key\"")
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map(AnnotatedString::text) ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun collect(node: SemanticsNode, out: MutableList<SemanticsNode>) {
        out.add(node)
        node.children.forEach { collect(it, out) }
    }

    /** The node itself or its nearest ancestor that has [action]. */
    private fun <T> withAction(key: String, action: androidx.compose.ui.semantics.SemanticsPropertyKey<T>): T {
        var n: SemanticsNode? = node(key)
        while (n != null) {
            n.config.getOrNull(action)?.let { return it }
            n = n.parent
        }
        throw IllegalStateException("\"$key\" has no ${action.name} action")
    }

    fun click(key: String) {
        withAction(key, SemanticsActions.OnClick).action?.invoke()
        frames()
    }

    fun setText(key: String, text: String) {
        withAction(key, SemanticsActions.SetText).action?.invoke(AnnotatedString(text))
        frames()
    }

    /** Scrolls the scrollable container of [key] by [dy] pixels (negative = up). */
    fun scroll(key: String, dy: Float) {
        withAction(key, SemanticsActions.ScrollBy).action?.invoke(0f, dy)
        frames()
    }

    /** Drags down from the node that reads [from], as a finger pulling the list. */
    fun pullDown(from: String) {
        val view = roots().first() as View
        val start = node(from).boundsInRoot
        val x = start.center.x
        val y = start.center.y
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..20) {
            frames(16)
            view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + i * 40f, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 800f, 0))
        frames(500)
    }
}
