/* The Compose colour filter and path effect that chart.PaintHolder keeps: compose-ui-graphics' ColorFilter and PathEffect. */
package graphics

typealias ColorFilterWrapper = androidx.compose.ui.graphics.ColorFilter
typealias PathEffectWrapper = androidx.compose.ui.graphics.PathEffect
