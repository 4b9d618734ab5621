/* The NavHost lifecycle-owner effect's result under its R8 name in B1 (J_2, DispatchLambda kind 2: nothing to undo on dispose). */
package B1

import androidx.compose.runtime.DisposableEffectResult

class J_2 : DisposableEffectResult {
    override fun dispose() {}
}
