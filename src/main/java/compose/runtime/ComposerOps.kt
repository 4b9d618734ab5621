/*
 * The composer members that compiled-form code calls on ComposerAdapter beyond the real
 * androidx.compose.runtime.Composer it wraps (ComposerAdapter adds the Composer interface itself):
 * endRestartScope() wraps the restart scope, endNodeOrReplaceGroup(isNode) ends a node or a
 * replace group.
 */
package compose.runtime

import androidx.compose.runtime.Composer

abstract class ComposerOps(@JvmField val real: Composer) {
    fun endRestartScope(): RestartScope? = real.endRestartGroup()?.let { RestartScope(it) }

    fun endNodeOrReplaceGroup(isNode: Boolean) = if (isNode) real.endNode() else real.endReplaceGroup()
}
