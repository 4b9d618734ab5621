/* A navigation graph's nodes by id, as chart.PaintHolder holds them: androidx.collection's SparseArrayCompat. */
package collection

import androidx.collection.SparseArrayCompat
import androidx.navigation.NavDestination

typealias SparseItemArray = SparseArrayCompat<NavDestination>
