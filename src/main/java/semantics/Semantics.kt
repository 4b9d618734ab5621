/*
 * Semantics names of the Java files (app/accessibility): thin holders handing on to compose-ui's semantics.
 * SemanticsNode wraps a node (its config, parent, replaced children, place order and the centre of its
 * bounds in the root), SemanticsConfiguration a node's configuration (values: its properties by key; a
 * collection's info reads as the IntSize of its rows and columns), SemanticsKey a property key and
 * SemanticsProperties the keys that are read and set. SemanticsScope is a Role, PropertyList.properties the
 * semantics properties' references (compose-ui's own list, in its order).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package semantics

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyKey
import geometry.PackedFloats
import kotlin.reflect.KProperty

class SemanticsKey(@JvmField val key: SemanticsPropertyKey<*>) {
    @Suppress("UNCHECKED_CAST")
    fun setValue(config: SemanticsConfiguration, value: Any?) = config.config.set(key as SemanticsPropertyKey<Any?>, value)
}

object SemanticsProperties {
    @JvmField val customItemInfo = SemanticsKey(androidx.compose.ui.semantics.SemanticsProperties.CollectionItemInfo)
    @JvmField val collectionMarker = SemanticsKey(androidx.compose.ui.semantics.SemanticsProperties.SelectableGroup)
    @JvmField val collectionSize = SemanticsKey(androidx.compose.ui.semantics.SemanticsProperties.CollectionInfo)
    @JvmField val selected = SemanticsKey(androidx.compose.ui.semantics.SemanticsProperties.Selected)
    @JvmField val toggleableState = SemanticsKey(androidx.compose.ui.semantics.SemanticsProperties.ToggleableState)
}

/** A collection's size: rows (width) and columns (height). */
class IntSize(@JvmField val width: Int, @JvmField val height: Int)

class SemanticsConfiguration(@JvmField val config: androidx.compose.ui.semantics.SemanticsConfiguration) {
    @JvmField val values = Values()

    inner class Values {
        @Suppress("UNCHECKED_CAST")
        fun get(key: SemanticsKey): Any? = when (val v = config.getOrElseNullable(key.key as SemanticsPropertyKey<Any?>) { null }) {
            is CollectionInfo -> IntSize(v.rowCount, v.columnCount)
            else -> v
        }

        fun contains(key: SemanticsKey): Boolean = key.key in config
    }
}

class SemanticsNode(@JvmField val node: androidx.compose.ui.semantics.SemanticsNode) {
    @JvmField val layoutNode = Placed(node.layoutNode)

    fun config() = SemanticsConfiguration(node.config)

    fun parent() = node.parent?.let(::SemanticsNode)

    fun position() = PackedFloats(node.boundsInRoot.center.packedValue)

    /** A node's layout node, by its place order. */
    class Placed internal constructor(private val layoutNode: LayoutNode) {
        fun order(): Int = layoutNode.placeOrder
    }

    companion object {
        /** The children of [parent], replaced ones included ([defaults]: R8's mask of the defaulted arguments). */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun collectChildren(defaults: Int, parent: SemanticsNode): List<SemanticsNode> = parent.node.replacedChildren.map(::SemanticsNode)
    }
}

class SemanticsScope(val role: Role)

object PropertyList {
    @JvmField
    val properties: Array<KProperty<*>> = (Class.forName("androidx.compose.ui.semantics.SemanticsPropertiesKt")
        .getDeclaredField("\$\$delegatedProperties").apply { isAccessible = true }.get(null) as Array<*>)
        .map { it as KProperty<*> }.toTypedArray()
}
