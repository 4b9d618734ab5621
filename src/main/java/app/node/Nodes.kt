/*
 * Node helpers of AwaitStateLambda: addChildNodes pushes a node's layout-node children (the library's private
 * addLayoutNodeChildren, by reflection) and popNode takes the last node off a stack.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.node

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier

fun addChildNodes(branches: MutableVector<Modifier.Node>, node: Modifier.Node) {
    Class.forName("androidx.compose.ui.node.DelegatableNodeKt")
        .getDeclaredMethod("addLayoutNodeChildren", MutableVector::class.java, Modifier.Node::class.java, Boolean::class.javaPrimitiveType)
        .apply { isAccessible = true }.invoke(null, branches, node, false)
}

fun popNode(stack: MutableVector<Modifier.Node>?): Modifier.Node? = if (stack == null || stack.isEmpty()) null else stack.removeAt(stack.size - 1)
