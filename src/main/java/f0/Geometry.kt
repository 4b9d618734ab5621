/*
 * ui-geometry Offset under the compiled form's R8 name (f0.b_2).
 */
package f0

typealias b_2 = androidx.compose.ui.geometry.Offset
