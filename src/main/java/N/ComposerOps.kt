/*
 * The composer members that compiled-form code calls on N.o_2 beyond the real
 * androidx.compose.runtime.Composer it wraps (N.o_2 adds the Composer interface itself): s() wraps
 * the restart scope, q(isNode) ends a node or a replace group.
 */
package N

import androidx.compose.runtime.Composer

abstract class ComposerOps(@JvmField val real: Composer) {
    fun s(): s0_2? = real.endRestartGroup()?.let { s0_2(it) }

    fun q(isNode: Boolean) = if (isNode) real.endNode() else real.endReplaceGroup()
}
