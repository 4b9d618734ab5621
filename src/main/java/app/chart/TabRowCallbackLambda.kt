/* The restart block of renderTabRow: draws the tab row again with the same arguments. */
package app.chart

class TabRowCallbackLambda(
    val tabs: List<String>,
    val selectedIndex: Int,
    val onSelect: (Int) -> Unit,
    val changed: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, ignored: Any?) =
        app.trading2.renderTabRow(tabs, selectedIndex, onSelect, composer as compose.runtime.ComposerAdapter, compose.runtime.ChangedFlags.updateChangedFlags(changed or 1))
}
