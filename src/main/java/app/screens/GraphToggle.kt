/*
 * A switch handler on the graph (the compiled Paper tab's auto row hands it the new Boolean):
 * kind 1 turns auto paper-trading of every new signal on or off through the scanner's settings.
 */
package app.screens

import viewmodel.AppViewModelHolder

class GraphToggle(val graph: AppViewModelHolder, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        graph.scanner.setAutoPaper(p1 as Boolean)
        return Unit
    }
}
