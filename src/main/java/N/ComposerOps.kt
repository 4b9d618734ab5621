/*
 * The composer protocol under the R8 names that compiled-form code calls on N.o_2, each handing on
 * to the real androidx.compose.runtime.Composer it wraps (N.o_2 adds the Composer interface itself).
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package N

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap

abstract class ComposerOps(@JvmField val real: Composer) {
    // inserting and compoundKeyHash, read as fields by the compiled form
    val O_3: Boolean get() = real.inserting
    val P: Int get() = real.compoundKeyHash

    fun U(key: Int) {
        real.startRestartGroup(key)
    }

    fun s(): s0_2? = real.endRestartGroup()?.let { s0_2(it) }

    fun L(flags: Int, parametersChanged: Boolean): Boolean = real.shouldExecute(parametersChanged, flags)

    fun O() = real.skipToGroupEnd()

    fun T(key: Int) = real.startReplaceGroup(key)

    fun q(isNode: Boolean) = if (isNode) real.endNode() else real.endReplaceGroup()

    fun W() = real.startReusableNode()

    fun <T> m(factory: () -> T) = real.createNode(factory)

    fun g0() = real.useNode()

    fun n(): CompositionLocalMap = real.currentCompositionLocalMap

    fun I(): Any? = real.rememberedValue()

    fun d0(value: Any?) = real.updateRememberedValue(value)

    fun h(value: Any?): Boolean = real.changed(value)

    fun j(value: Any?): Boolean = real.changedInstance(value)

    fun f(value: Int): Boolean = real.changed(value)

    fun i(value: Boolean): Boolean = real.changed(value)

    fun d(value: Double): Boolean = real.changed(value)

    fun <T> l(local: CompositionLocal<T>): T = real.consume(local)
}
