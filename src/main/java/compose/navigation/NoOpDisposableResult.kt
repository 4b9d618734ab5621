/* The NavHost lifecycle-owner effect's result (DispatchLambda kind 2: nothing to undo on dispose). */
package compose.navigation

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposableResult : DisposableEffectResult {
    override fun dispose() {}
}
