/*
 * The library members ChartCallback's kind 0 (the navigation controller's back-stack restore
 * lambda) reads under R8 names: the captured Ref cells (l), and the controller itself, whose
 * private addEntryToBackStack it hands the restored entries to.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package chart

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.internal.NavControllerImpl
import kotlin.jvm.internal.Ref

internal var Ref.BooleanRef.l: Boolean
    get() = element
    set(value) { element = value }

internal var Ref.IntRef.l: Int
    get() = element
    set(value) { element = value }

internal fun NavControllerImpl.addToBackStack(destination: NavDestination, args: Bundle?, entry: NavBackStackEntry, restored: List<*>) {
    NavControllerImpl::class.java.getDeclaredMethod(
        "addEntryToBackStack", NavDestination::class.java, Bundle::class.java, NavBackStackEntry::class.java, List::class.java,
    ).apply { isAccessible = true }.invoke(this, destination, args, entry, restored)
}
