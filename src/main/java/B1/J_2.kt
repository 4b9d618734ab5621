/* The result of the NavHost's lifecycle-owner effect (DispatchLambda kind 2), under its R8 name: nothing to undo on dispose. */
package B1

import androidx.compose.runtime.DisposableEffectResult

class J_2 : DisposableEffectResult {
    override fun dispose() {}
}
