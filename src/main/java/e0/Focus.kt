/*
 * The FocusManager type under the compiled form's R8 name (e0.i_2).
 */
package e0

typealias i_2 = androidx.compose.ui.focus.FocusManager
