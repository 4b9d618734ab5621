/*
 * The navigation runtime's state as SavedStateSaver kind 0 (NavController.saveState inlined) reads
 * it: each extension hands on to the real field of navigation 2.9 (the impl objects are private
 * fields of their public classes, read by reflection; their own members are module-internal).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package compose.navigation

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

/** the private `impl` field of a navigation object (declared by it or a superclass) */
@Suppress("UNCHECKED_CAST")
private fun <T> implOf(owner: Any): T {
    var type: Class<*> = owner.javaClass
    while (type.declaredFields.none { it.name == "impl" }) type = type.superclass
    return type.getDeclaredField("impl").apply { isAccessible = true }.get(owner) as T
}

internal val NavController.navImpl: NavControllerImpl get() = implOf(this)
internal val NavController.isDeepLinkHandled: Boolean get() = deepLinkHandled
internal val NavControllerImpl.savedBackStackStates get() = backStackStates
internal val NavControllerImpl.entryQueue get() = backQueue
internal val NavControllerImpl.savedBackStackMap get() = backStackMap
internal val NavControllerImpl.navProvider get() = navigatorProvider
internal val NavigatorProvider.navigatorMap get() = navigators

internal val NavBackStackEntry.entryImpl: NavBackStackEntryImpl get() = implOf(this)
internal val NavDestination.destImpl: NavDestinationImpl get() = implOf(this)
internal val NavDestinationImpl.destId get() = id
internal fun NavBackStackEntryImpl.entryArguments() = arguments
internal val NavBackStackEntryImpl.stateRegistryController get() = savedStateRegistryController

/** NavBackStackEntryState is module-internal to navigation-runtime */
internal typealias SavedEntryState = NavBackStackEntryState

internal val NavBackStackEntryState.stateImpl: NavBackStackEntryStateImpl get() = implOf(this)
internal val NavBackStackEntryStateImpl.savedId get() = id
internal val NavBackStackEntryStateImpl.savedDestinationId get() = destinationId
internal val NavBackStackEntryStateImpl.savedArgs get() = this.args
internal val NavBackStackEntryStateImpl.savedStateBundle get() = savedState
