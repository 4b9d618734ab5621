/*
 * Implements a two-argument function whose behaviour is picked by the kind value fixed at
 * construction, so one class serves many unrelated callbacks. Kind 0 writes a navigation
 * controller's back stack, saved back-stack states and deep-link flag into a Bundle. Kinds 1 to 9
 * are fold steps: each combines an accumulator (first) with an element (second) and returns the
 * new accumulator. Kinds 10 and up emit UI content and return unit. The only state kept between
 * calls is the icon vectors that kinds 13 and 14 cache in shared static fields, and any kind above
 * 20 falls into the final text branch.
 */
package app.state

import androidx.navigation.Navigator
import compose.navigation.destId
import compose.navigation.destImpl
import compose.navigation.entryArguments
import compose.navigation.entryImpl
import compose.navigation.entryQueue
import compose.navigation.isDeepLinkHandled
import compose.navigation.navImpl
import compose.navigation.navProvider
import compose.navigation.navigatorMap
import compose.navigation.savedArgs
import compose.navigation.savedBackStackMap
import compose.navigation.savedBackStackStates
import compose.navigation.savedDestinationId
import compose.navigation.savedId
import compose.navigation.savedStateBundle
import compose.navigation.stateImpl
import compose.navigation.stateRegistryController
import compose.material3.MaterialIcon
import compose.material3.MaterialText
import android.os.Bundle
import compose.graphics.solidColor
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
// import primary.PrimaryScreen
// import secondary.SecondaryScreen

/**
 * The kind field is read on every invoke, and each branch casts first and second to the types it
 * expects, so a caller passing other types gets a ClassCastException.
 */
class SavedStateSaver(@JvmField val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * The first argument is discarded; only kind reaches the primary constructor.
     */
    constructor(ignored: Int, kind: Int) : this(kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        // The UI branches (10 and up) return this shared value, while kinds 0 to 9 return a
        // computed result.
        val unit = Unit
        return when (kind) {
            0 -> {
                val navController = second as androidx.navigation.NavHostController
                val impl = navController.navImpl
                val backStackStates = impl.savedBackStackStates
                val backQueue = impl.entryQueue
                val backStackMap = impl.savedBackStackMap
                val list = ArrayList<String>()
                val navigatorState = compose.foundation.Scrolls.savedState()
                for (entry in (impl.navProvider.navigatorMap.toMap() as Map<*, *>).entries) {
                    entry.key as String
                    entry.value as Navigator<*>
                }
                // The result bundle is created lazily by whichever section first has data, so the
                // branch returns null when there is no back stack, no saved states, no back-stack
                // map entries and no handled deep link.
                var bundleDestStates: Bundle? = null
                if (!list.isEmpty()) {
                    bundleDestStates = compose.foundation.Scrolls.savedState()
                    compose.navigation.SavedStateWriter.putStringList(navigatorState, KEY_NAV_CONTROLLER_NAVIGATOR_STATE_NAMES, list)
                    compose.navigation.SavedStateWriter.putSavedState(bundleDestStates, KEY_NAV_CONTROLLER_NAVIGATOR_STATE, navigatorState)
                }
                if (!backQueue.isEmpty()) {
                    // Each later section reuses the bundle if an earlier one created it, so all
                    // sections land in one Bundle.
                    bundleDestStates = bundleDestStates ?: compose.foundation.Scrolls.savedState()
                    val backStack = ArrayList<Bundle>()
                    for (item in backQueue) {
                        val backStackEntry = item as androidx.navigation.NavBackStackEntry
                        val destinationId = backStackEntry.destination.destImpl.destId
                        val id = backStackEntry.id
                        val entry = backStackEntry.entryImpl
                        var args = entry.entryArguments()
                        // The entry's saved state is written into a fresh bundle by performSave
                        // before it is nested, so each entry gets its own bundle rather than a
                        // shared one.
                        val savedStateBundle = compose.foundation.Scrolls.savedState()
                        entry.stateRegistryController.performSave(savedStateBundle)
                        val savedState = compose.foundation.Scrolls.savedState()
                        compose.navigation.SavedStateWriter.putString(KEY_NAV_CONTROLLER_STATE_ID, id, savedState)
                        savedState.putInt(KEY_NAV_CONTROLLER_STATE_DEST_ID, destinationId)
                        // A null args value is replaced with an empty bundle, so every saved entry
                        // carries the args key.
                        if (args == null) {
                            args = compose.foundation.Scrolls.savedState()
                        }
                        compose.navigation.SavedStateWriter.putSavedState(savedState, KEY_NAV_CONTROLLER_STATE_ARGS, args)
                        compose.navigation.SavedStateWriter.putSavedState(savedState, KEY_NAV_CONTROLLER_STATE_SAVED_STATE, savedStateBundle)
                        backStack.add(savedState)
                    }
                    bundleDestStates.putParcelableArrayList(KEY_NAV_CONTROLLER_BACK_STACK, backStack)
                }
                if (!backStackMap.isEmpty()) {
                    bundleDestStates = bundleDestStates ?: compose.foundation.Scrolls.savedState()
                    // The integer keys and string values go into two parallel collections filled
                    // at the same index. For example, the map {5 to "a", 7 to null} gives ids [5,
                    // 7] and strings ["a", ""].
                    val backStackDestinationIds = IntArray(backStackMap.size)
                    val backStackIds = ArrayList<String>()
                    var index = 0
                    for (entry in backStackMap.entries) {
                        val key = (entry.key as Number).toInt()
                        val value = entry.value as String?
                        backStackDestinationIds[index++] = key
                        // A null value is stored as an empty string so the string list stays the
                        // same length as the id array and the two stay aligned by position.
                        backStackIds.add(value ?: "")
                    }
                    bundleDestStates.putIntArray(KEY_NAV_CONTROLLER_BACK_STACK_DEST_IDS, backStackDestinationIds)
                    compose.navigation.SavedStateWriter.putStringList(bundleDestStates, KEY_NAV_CONTROLLER_BACK_STACK_IDS, backStackIds)
                }
                if (!backStackStates.isEmpty()) {
                    bundleDestStates = bundleDestStates ?: compose.foundation.Scrolls.savedState()
                    // The navigator names are collected in loop order and stored under the base
                    // key after the loop, so a reader can rebuild each per-name key from this
                    // list.
                    val backStackStatesNames = ArrayList<String>()
                    for (entry in backStackStates.entries) {
                        val navigatorName = entry.key as String
                        val deque = entry.value as ArrayDeque<*>
                        backStackStatesNames.add(navigatorName)
                        val savedState = ArrayList<Bundle>()
                        for (item in deque) {
                            val state = (item as compose.navigation.SavedEntryState).stateImpl
                            val bundleState = compose.foundation.Scrolls.savedState()
                            compose.navigation.SavedStateWriter.putString(KEY_NAV_CONTROLLER_STATE_ID, state.savedId as String?, bundleState)
                            bundleState.putInt(KEY_NAV_CONTROLLER_STATE_DEST_ID, state.savedDestinationId)
                            // As with the live back stack, missing args become an empty bundle;
                            // the saved-state bundle is passed through as is, even when it is
                            // null.
                            val args = state.savedArgs as Bundle? ?: compose.foundation.Scrolls.savedState()
                            compose.navigation.SavedStateWriter.putSavedState(bundleState, KEY_NAV_CONTROLLER_STATE_ARGS, args)
                            compose.navigation.SavedStateWriter.putSavedState(bundleState, KEY_NAV_CONTROLLER_STATE_SAVED_STATE, state.savedStateBundle as Bundle?)
                            savedState.add(bundleState)
                        }
                        // Each navigator's list is stored under the base key plus a colon and the
                        // navigator name. For example, a navigator named "main" gets the key
                        // ending in "backStackStates:main".
                        bundleDestStates.putParcelableArrayList(
                            "$KEY_NAV_CONTROLLER_BACK_STACK_STATES:$navigatorName",
                            savedState
                        )
                    }
                    compose.navigation.SavedStateWriter.putStringList(
                        bundleDestStates,
                        KEY_NAV_CONTROLLER_BACK_STACK_STATES,
                        backStackStatesNames
                    )
                }
                // The deep-link flag is written only when it is true, so a false flag on its own
                // never causes a bundle to be created.
                if (navController.isDeepLinkHandled) {
                    bundleDestStates = bundleDestStates ?: compose.foundation.Scrolls.savedState()
                    bundleDestStates.putBoolean(
                        KEY_NAV_CONTROLLER_DEEP_LINK_HANDLED,
                        navController.isDeepLinkHandled
                    )
                }
                bundleDestStates
            }
            1 -> {
                val acc = first as String
                val element = second as CoroutineContext.Element
                // Joins elements into a comma-separated string; an empty accumulator yields just
                // the element's text. For example, "" then X gives "X", and a following Y gives
                // "X, Y".
                if (acc.length == 0) element.toString() else "$acc, $element"
            }
            2 -> {
                val acc = first as CoroutineContext
                val element = second as CoroutineContext.Element
                var result: CoroutineContext = element
                // The element's key is first removed from the accumulator, so an element whose key
                // is already present replaces the old one instead of being duplicated. If nothing
                // remains, the element alone is the result.
                val removed = acc.minusKey(element.key)
                val empty = EmptyCoroutineContext
                if (removed !== empty) {
                    // Keep the interceptor element last in the combined context
                    val interceptorKey = ContinuationInterceptor.Key
                    val interceptor = removed.get(interceptorKey) as ContinuationInterceptor?
                    if (interceptor == null) {
                        result = removed + element
                    } else {
                        // When the entry found under ContinuationInterceptor.Key is the only thing left besides the
                        // new element, the result is just the pair of the two. Otherwise the
                        // element is paired with the rest and then wrapped with that entry as the
                        // outer item.
                        val left = removed.minusKey(interceptorKey)
                        result = if (left === empty) {
                            result + interceptor
                        } else {
                            left + element + interceptor
                        }
                    }
                }
                result
            }
            // Returns the accumulator unchanged; the element is ignored.
            3 -> first as Boolean
            // Kinds 4 and 5 are identical and add the element to the accumulator through its plus
            // operator.
            4 -> (first as CoroutineContext).plus(second as CoroutineContext.Element)
            5 -> (first as CoroutineContext).plus(second as CoroutineContext.Element)
            // Counts elements by adding one per call regardless of the element. For example, a
            // start of 0 and three elements gives 3.
            6 -> (first as Int) + 1
            7 -> {
                val element = second as CoroutineContext.Element
                var result = first
                if (element is ThreadContextElement<*>) {
                    // Only ThreadContextElement elements change the result; other elements leave the accumulator
                    // as it was. A non-Int accumulator is treated as 1, an accumulator of 0 is
                    // replaced by the element itself, and any other Int count n becomes n + 1.
                    val count = first as? Int
                    val intValue = count ?: 1
                    result = if (intValue == 0) element else intValue + 1
                }
                result
            }
            8 -> {
                val found = first as ThreadContextElement<*>?
                val element = second as CoroutineContext.Element
                // Keeps the first ThreadContextElement seen: once the accumulator is non-null, later elements are
                // ignored.
                found ?: (element as? ThreadContextElement<*>)
            }
            9 -> first
            10 -> {
                val composer = first as compose.runtime.ComposerAdapter
                // Kinds 10 and 11 ignore the second argument and always render their screen.
                // PrimaryScreen(compose.runtime.ChangedFlags.updateChangedFlags(1), composer)
                unit
            }
            11 -> {
                val composer = first as compose.runtime.ComposerAdapter
                // SecondaryScreen(compose.runtime.ChangedFlags.updateChangedFlags(1), composer)
                unit
            }
            12 -> {
                val composer = first as compose.runtime.ComposerAdapter
                val changed = second as Int
                // The composer is asked whether this content should be emitted, given bit 0 of
                // changed and whether its low two bits differ from 2. For example, changed = 2
                // gives (2 and 3) == 2, so the second argument is false, while changed = 3 makes
                // both true. When L returns false, O is called and nothing new is emitted.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    MaterialIcon.icon(compose.material.Vectors.arrowBack(), "Back", null, app.theme.Colors.TextPrimary, composer, 3120, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            13 -> {
                val composer = first as compose.runtime.ComposerAdapter
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The icon vector is built once and cached
                    var refreshIcon = compose.foundation.Scrolls.refreshIcon
                    // The null check makes the build run only on the first call; the cached vector
                    // in compose.foundation.Scrolls.refreshIcon is shared by every later kind 13 invocation.
                    if (refreshIcon == null) {
                        val builder = compose.graphics.VectorBuilder("Filled.Refresh", false)
                        val fillType = compose.graphics.FillTypes.defaultFillType
                        val fill = solidColor(compose.graphics.ColorValues.black)
                        val path = compose.graphics.PathBuilder(4)
                        val nodes = path.nodes as ArrayList<Any?>
                        path.moveTo(17.65f, 6.35f)
                        path.curveTo(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f)
                        path.curveToRelative(-4.42f, 0.0f, -7.99f, 3.58f, -7.99f, 8.0f)
                        path.reflectiveCurveToRelative(3.57f, 8.0f, 7.99f, 8.0f)
                        path.curveToRelative(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f)
                        path.horizontalLineToRelative(-2.08f)
                        path.curveToRelative(-0.82f, 2.33f, -3.04f, 4.0f, -5.65f, 4.0f)
                        path.curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
                        path.reflectiveCurveToRelative(2.69f, -6.0f, 6.0f, -6.0f)
                        path.curveToRelative(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f)
                        path.lineTo(13.0f, 11.0f)
                        path.horizontalLineToRelative(7.0f)
                        // This node is appended straight to the builder's node list between two
                        // path calls, so it keeps its position in the sequence.
                        nodes.add(androidx.compose.ui.graphics.vector.PathNode.VerticalTo(4.0f))
                        path.lineToRelative(-2.35f, 2.35f)
                        path.close()
                        // The builder receives the finished node list and the fill, and
                        // builder.build() produces the vector that is then cached.
                        compose.graphics.VectorBuilder.addPath(builder, nodes, fill)
                        refreshIcon = builder.build()
                        compose.foundation.Scrolls.refreshIcon = refreshIcon
                    }
                    MaterialIcon.icon(refreshIcon, "Scan now", null, app.theme.Colors.accent, composer, 3120, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            14 -> {
                val composer = first as compose.runtime.ComposerAdapter
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The icon vector is built once and cached
                    var searchIcon = compose.material.Vectors.search
                    // Same build-once pattern as kind 13, but the vector is cached in compose.material.Vectors.search, so
                    // the two icons never share a cache slot.
                    if (searchIcon == null) {
                        val builder = compose.graphics.VectorBuilder("Filled.Search", false)
                        val fillType = compose.graphics.FillTypes.defaultFillType
                        val fill = solidColor(compose.graphics.ColorValues.black)
                        val path = compose.graphics.PathBuilder(4)
                        path.moveTo(15.5f, 14.0f)
                        path.horizontalLineToRelative(-0.79f)
                        path.lineToRelative(-0.28f, -0.27f)
                        path.curveTo(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
                        path.curveTo(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
                        path.reflectiveCurveTo(3.0f, 5.91f, 3.0f, 9.5f)
                        path.reflectiveCurveTo(5.91f, 16.0f, 9.5f, 16.0f)
                        path.curveToRelative(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
                        path.lineToRelative(0.27f, 0.28f)
                        path.verticalLineToRelative(0.79f)
                        path.lineToRelative(5.0f, 4.99f)
                        path.lineTo(20.49f, 19.0f)
                        path.lineToRelative(-4.99f, -5.0f)
                        path.close()
                        path.moveTo(9.5f, 14.0f)
                        path.curveTo(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
                        path.reflectiveCurveTo(7.01f, 5.0f, 9.5f, 5.0f)
                        path.reflectiveCurveTo(14.0f, 7.01f, 14.0f, 9.5f)
                        path.reflectiveCurveTo(11.99f, 14.0f, 9.5f, 14.0f)
                        path.close()
                        compose.graphics.VectorBuilder.addPath(builder, path.nodes as ArrayList<Any?>, fill)
                        searchIcon = builder.build()
                        compose.material.Vectors.search = searchIcon
                    }
                    // This icon is drawn with a null description, unlike the back, refresh and
                    // clear-log icons, which pass label text.
                    MaterialIcon.icon(searchIcon, null, null, app.theme.Colors.textMuted, composer, 3120, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            15 -> {
                val composer = first as compose.runtime.ComposerAdapter
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    MaterialIcon.icon(compose.ui.UiHelpers.deleteIcon(), "Clear logs", null, app.theme.Colors.textMuted, composer, 3120, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            16 -> {
                val composer = first as compose.runtime.ComposerAdapter
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Kinds 16, 17, 19, 20 and the final branch differ only in the text passed;
                    // every other argument to MaterialText.string is the same in each.
                    MaterialText.string(
                        "Reset paper account?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 6, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            17 -> {
                val composer = first as compose.runtime.ComposerAdapter
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    MaterialText.string(
                        "Closes the account and deletes all paper trades. Choose a new starting balance.", null,
                        0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            18 -> {
                val composer = first as compose.runtime.ComposerAdapter
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    MaterialIcon.icon(compose.material.Vectors.arrowBack(), "Back", null, app.theme.Colors.TextPrimary, composer, 3120, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            19 -> {
                val composer = first as compose.runtime.ComposerAdapter
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    MaterialText.string(
                        "Clear drawings?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 6, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            20 -> {
                val composer = first as compose.runtime.ComposerAdapter
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    MaterialText.string(
                        "Clear history?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 6, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            else -> {
                val composer = first as compose.runtime.ComposerAdapter
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    MaterialText.string(
                        "This deletes the saved track record on this phone. It cannot be undone.", null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
        }
    }
}

/**
 * The controller keys share one common prefix, and the back-stack-states key also serves as the
 * prefix for the per-navigator list keys built above.
 */
private const val KEY_NAV_CONTROLLER_BACK_STACK =
    "android-support-nav:controller:backStack"
private const val KEY_NAV_CONTROLLER_BACK_STACK_DEST_IDS =
    "android-support-nav:controller:backStackDestIds"
private const val KEY_NAV_CONTROLLER_BACK_STACK_IDS =
    "android-support-nav:controller:backStackIds"
private const val KEY_NAV_CONTROLLER_BACK_STACK_STATES =
    "android-support-nav:controller:backStackStates"
private const val KEY_NAV_CONTROLLER_NAVIGATOR_STATE =
    "android-support-nav:controller:navigatorState"
private const val KEY_NAV_CONTROLLER_NAVIGATOR_STATE_NAMES =
    "android-support-nav:controller:navigatorState:names"
private const val KEY_NAV_CONTROLLER_DEEP_LINK_HANDLED =
    "android-support-nav:controller:deepLinkHandled"

// NavState keys
internal const val KEY_NAV_CONTROLLER_STATE_ID =
    "nav-entry-state:id"
/**
 * The entry-state keys label fields inside each per-entry bundle, both in the live back stack and
 * in the saved per-navigator lists.
 */
internal const val KEY_NAV_CONTROLLER_STATE_ARGS =
    "nav-entry-state:args"
internal const val KEY_NAV_CONTROLLER_STATE_DEST_ID =
    "nav-entry-state:destination-id"
internal const val KEY_NAV_CONTROLLER_STATE_SAVED_STATE =
    "nav-entry-state:saved-state"
