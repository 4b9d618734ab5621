/* The navigation back-stack entry under the name chart.ChartCallback imports. */
package app.ui

typealias NavBackStackEntry = androidx.navigation.NavBackStackEntry
