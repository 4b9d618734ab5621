/*
 * A switch handler on the app graph; kind 1 (the auto paper-trade row) stores the new position as
 * the autoPaper setting.
 */
package app.screens

import viewmodel.AppViewModelHolder

class GraphToggle(val graph: AppViewModelHolder, val kind: Int) : (Any?) -> Any? {
    override fun invoke(checked: Any?): Any? {
        graph.scanner.updateSettings { it.copy(autoPaper = checked as Boolean) }
        return Unit
    }
}
