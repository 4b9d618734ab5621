/*
 * Builds the activity's root UI as two nested composable bodies. Kind 0 applies AppTheme.Theme and
 * hands it a kind-1 copy of itself, and kind 1 lays out the screen. Kind 1 remembers a splash flag
 * that starts true and launches AppOpenAdLoader, which can clear that flag. It then emits a
 * background-filled root node holding the main content and an animated splash that follows the
 * flag. The state, controller and activity fields pass unchanged into the inner copy.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.main.ActivityActions
import app.theme.AppTheme
import app.theme.Colors
import viewmodel.AppViewModelHolder
import app.util.Outlines
import com.smhsignalpro.app.MainActivity
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

class MainScreenContent(
    val state: State<Boolean>,
    val controller: AppViewModelHolder,
    val activity: MainActivity,
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as compose.runtime.ComposerAdapter
        val changed = p2 as Int
        when (this.kind) {
            0 -> {
                // This is the two-bit form of the guard: changed 2 gives false and the body is
                // skipped, while 3 gives true.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    AppTheme.Theme(
                        compose.runtime.ComposableLambdas.remember(459481459, MainScreenContent(state, controller, activity, 1), composer),
                        composer,
                        6,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val empty = androidx.compose.runtime.Composer.Empty
                    var splashState = composer.rememberedValue()
                    // Created once with true, so the splash shows from the first frame until
                    // AppOpenAdLoader sets the flag false.
                    if (splashState === empty) {
                        splashState = androidx.compose.runtime.mutableStateOf(true)
                        composer.updateRememberedValue(splashState)
                    }
                    val splashVisible = splashState as MutableState<Any?>

                    val loaderChanged =
                        composer.changed(state) or composer.changedInstance(controller) or composer.changedInstance(activity)
                    var loader = composer.rememberedValue()
                    // A new loader is created when state, controller or activity changes, and
                    // otherwise the stored one is reused.
                    if (loaderChanged || loader === empty) {
                        loader = AppOpenAdLoader(state, controller, activity, splashVisible)
                        composer.updateRememberedValue(loader)
                    }
                    compose.runtime.Effects.launched(composer, loader as Function2<*, *, *>, Unit)

                    val rootModifier = compose.foundation.FoundationModifiers.background(
                        compose.layout.Sizes.fillMaxSize,
                        Colors.background,
                        compose.graphics.Shapes.rectangle,
                    )
                    val measurePolicy = compose.layout.BoxLayout.measurePolicy(compose.ui.Alignments.topStart, false)
                    val compositeKey = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = compose.ui.ComposedModifiers.materialize(composer, rootModifier)
                    val nodeFactory = compose.ui.UiNodes.nodeConstructor
                    // The steps from composer.startReusableNode() to composer.endNodeOrReplaceGroup(true) form one sequence: the node
                    // is created or reused, then measure policy, locals, composite key and
                    // modifier are set, then the children follow, so the order must be kept.
                    composer.startReusableNode()
                    // composer.inserting decides between composer.createNode(nodeFactory) and composer.useNode().
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    compose.runtime.Nodes.setValue(composer, compose.ui.UiNodes.setMeasurePolicy, measurePolicy)
                    compose.runtime.Nodes.setValue(composer, compose.ui.UiNodes.setResolvedCompositionLocals, locals)
                    val setCompositeKey = compose.ui.UiNodes.setCompositeKeyHash
                    // The composite key is written only when inserting is set or the stored value
                    // differs from compositeKey.
                    if (composer.inserting || composer.rememberedValue() != compositeKey) {
                        Outlines.setCompositeKeyHash(compositeKey, composer, compositeKey, setCompositeKey)
                    }
                    compose.runtime.Nodes.setValue(composer, compose.ui.UiNodes.setModifier, materialized)

                    // openSymbol must hold a non-null String, or this cast throws.
                    val value = activity.openSymbol.value as String
                    val activityChanged = composer.changedInstance(activity)
                    var onSymbolHandled = composer.rememberedValue()
                    if (activityChanged || onSymbolHandled === empty) {
                        // ActivityActions with 6 is passed to MainContent as onSymbolHandled and
                        // is rebuilt only when the activity instance changes.
                        onSymbolHandled = ActivityActions(activity, 6)
                        composer.updateRememberedValue(onSymbolHandled)
                    }
                    @Suppress("UNCHECKED_CAST")
                    AppScreens.MainContent(value, onSymbolHandled as () -> Any?, composer, 0)

                    // Emitted after MainContent inside the same root node and driven by
                    // splashVisible, so clearing the flag runs the transition built from fadeOut.
                    compose.animation.Visibility.animatedVisibility(
                        splashVisible.value as Boolean,
                        null,
                        fadeIn(),
                        fadeOut(compose.animation.Animations.tweenSpec(450, 6, null)),
                        null,
                        composer,
                        200064,
                    )
                    composer.endNodeOrReplaceGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
