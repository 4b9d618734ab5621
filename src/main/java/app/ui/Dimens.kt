/*
 * The spacing of the compiled-form screens in dp, as the modifier adapters take it: the screen's
 * side padding and the gap between a row's controls.
 */
package app.ui

object Dimens {
    @JvmField val screenPadding = 16f
    @JvmField val spacing = 8f
}
