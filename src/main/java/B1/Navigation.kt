/* The results and state of navigation under R8 names in B1: the NavHost lifecycle-owner effect's result (J_2, DispatchLambda kind 2: nothing to undo on dispose) and a navigator's state (t_2, ActionLambda kind 1). */
package B1

import androidx.compose.runtime.DisposableEffectResult

class J_2 : DisposableEffectResult {
    override fun dispose() {}
}

typealias t_2 = androidx.navigation.NavigatorState
