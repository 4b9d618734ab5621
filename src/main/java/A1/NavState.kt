/*
 * R8 field names of the navigation runtime's state, as SavedStateSaver kind 0 (NavController.saveState
 * inlined) reads them: each hands on to the real field of navigation 2.9 (the impl objects are
 * private fields of their public classes, read by reflection; their own members are module-internal).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package A1

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavigatorProvider
import androidx.navigation.internal.NavBackStackEntryImpl
import androidx.navigation.internal.NavBackStackEntryStateImpl
import androidx.navigation.internal.NavControllerImpl
import androidx.navigation.internal.NavDestinationImpl
import androidx.savedstate.SavedStateRegistryController

/** the private `impl` field of a navigation object (declared by it or a superclass) */
@Suppress("UNCHECKED_CAST")
private fun <T> implOf(owner: Any): T {
    var type: Class<*> = owner.javaClass
    while (type.declaredFields.none { it.name == "impl" }) type = type.superclass
    return type.getDeclaredField("impl").apply { isAccessible = true }.get(owner) as T
}

internal val NavController.b: NavControllerImpl get() = implOf(this)
internal val NavController.e: Boolean get() = deepLinkHandled
internal val NavControllerImpl.m get() = backStackStates
internal val NavControllerImpl.f get() = backQueue
internal val NavControllerImpl.l get() = backStackMap
internal val NavControllerImpl.s get() = navigatorProvider
internal val NavigatorProvider.a get() = navigators

internal val NavBackStackEntry.m get() = destination
internal val NavBackStackEntry.q get() = id
internal val NavBackStackEntry.s: NavBackStackEntryImpl get() = implOf(this)
internal val NavDestination.m: NavDestinationImpl get() = implOf(this)
internal val NavDestinationImpl.b get() = id
internal fun NavBackStackEntryImpl.a() = arguments
internal val NavBackStackEntryImpl.h get() = savedStateRegistryController
internal fun SavedStateRegistryController.b(outBundle: Bundle) = performSave(outBundle)

/** NavBackStackEntryState is module-internal to navigation-runtime */
internal typealias n_2 = NavBackStackEntryState

internal val NavBackStackEntryState.a: NavBackStackEntryStateImpl get() = implOf(this)
internal val NavBackStackEntryStateImpl.b get() = id
internal val NavBackStackEntryStateImpl.c get() = destinationId
internal val NavBackStackEntryStateImpl.d get() = this.args
internal val NavBackStackEntryStateImpl.e get() = savedState
