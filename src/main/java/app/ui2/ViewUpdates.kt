/*
 * The update step of an AndroidView, picked by kind. Kind 1 (the banner slot) changes nothing:
 * the banner is built once by its factory and keeps itself.
 */
package app.ui2

class ViewUpdates(val kind: Int) : (Any?) -> Unit {
    override fun invoke(view: Any?) {}
}
