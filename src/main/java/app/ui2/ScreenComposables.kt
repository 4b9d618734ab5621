/*
 * Holds fifteen small composable bodies in one function object, picked by kind. Kind 0 shows the
 * splash screen, 1 hosts a banner ad view sized to the available width, and 2 draws a cached
 * play-arrow icon followed by a second element. The remaining kinds render single text labels such
 * as empty-state messages and dialog buttons. Every branch reads the composer from p2 and the
 * changed flags from p3, and every branch except 0 runs its body only when composer.shouldExecute returns
 * true, calling composer.skipToGroupEnd() otherwise. Only branch 1 reads p1, as its box scope.
 */
package app.ui2

import compose.material3.MaterialIcon
import compose.material3.MaterialText
import androidx.compose.ui.graphics.vector.PathNode
import app.ads.AdViewFactory
import app.theme.Colors
import compose.graphics.solidColor

class ScreenComposables(val kind: Int) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Shared base modifier for branches 1 and 2; the other branches ignore it.
        val modifier = compose.ui.Modifiers.empty
        when (kind) {
            0 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                // Branch 0 ignores p3 and always passes 0 as the flags.
                AppScreens.SplashScreen(0, composer)
            }

            1 -> {
                val boxScope = p1 as compose.layout.ConstraintsScope
                val composer = p2 as compose.runtime.ComposerAdapter
                var changed = p3 as Int
                // When the flag bits under 6 are unset, they are filled from composer.changed(boxScope):
                // 4 if it returns true, else 2. Example: changed 0 with h true becomes 4, and 4
                // and 0x13 is 0, which is not 18, so the body runs.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(boxScope)) 4 else 2)
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val density = boxScope.density
                    val constraints = boxScope.constraints
                    // When compose.ui.PackedConstraints.hasBoundedWidth reports a bound, the width is converted through density.pxToDp;
                    // without one it is infinite, and toInt() of infinity is Int.MAX_VALUE, which
                    // then wins the max below.
                    val maxWidthDp =
                        if (compose.ui.PackedConstraints.hasBoundedWidth(constraints)) density.pxToDp(compose.ui.PackedConstraints.maxWidth(constraints)) else Float.POSITIVE_INFINITY

                    // The banner is never narrower than 320 dp.
                    val minWidthDp = 320
                    // Example: 411.4 dp truncates to 411 and is kept, while 280 dp is raised to
                    // 320.
                    val adWidthDp = Math.max(minWidthDp, maxWidthDp.toInt())

                    val modified = compose.layout.Sizes.fillMaxWidth(modifier, 1.0f)
                    val adUnit = "ca-app-pub-3940256099942544/9214589741"
                    // Boolean or does not short-circuit, so both composer.changed calls always
                    // run; the factory is rebuilt whenever the ad unit or the width changes, so a
                    // new width yields a new AdViewFactory.
                    val factoryChanged = composer.changed(adUnit) or composer.changed(adWidthDp)
                    var factory = composer.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    if (factoryChanged || factory === empty) {
                        factory = AdViewFactory(adWidthDp, 0)
                        composer.updateRememberedValue(factory)
                    }

                    // ViewUpdates(1) depends on no inputs, so it is created once and reused for
                    // the life of this slot.
                    var update = composer.rememberedValue()
                    if (update === empty) {
                        update = ViewUpdates(1)
                        composer.updateRememberedValue(update)
                    }

                    // The casts rely on AdViewFactory and ViewUpdates being one-argument function
                    // types; a mismatch fails at runtime here rather than at compile time.
                    @Suppress("UNCHECKED_CAST")
                    compose.ui.AndroidViews.androidView(
                        factory as (Any?) -> Any?,
                        modified,
                        update as (Any?) -> Any?,
                        null,
                        composer,
                        3120,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                // Example of the guard used from here on: changed 16 gives 16 and 0x11 equal to
                // 16, so the second argument is false; changed 17 gives 17, so it is true.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // The icon lives in the shared field compose.material.Vectors.playArrow, so only the first composition
                    // anywhere builds the path and every later one reuses it.
                    var playArrow = compose.material.Vectors.playArrow
                    // Builds the play-arrow vector once and caches it.
                    if (playArrow == null) {
                        val ivBuilder = compose.graphics.VectorBuilder("Filled.PlayArrow", false)
                        val fill = solidColor(compose.graphics.ColorValues.black)
                        val pathNodes = ArrayList<Any>(32)
                        // The four path nodes are added in this order and must stay in it, since a
                        // vector path is drawn from its nodes in sequence.
                        pathNodes.add(PathNode.MoveTo(8.0f, 5.0f))
                        pathNodes.add(PathNode.RelativeVerticalTo(14.0f))
                        pathNodes.add(PathNode.RelativeLineTo(11.0f, -7.0f))
                        pathNodes.add(compose.graphics.PathNodes.close)
                        compose.graphics.VectorBuilder.addPath(ivBuilder, pathNodes, fill)
                        playArrow = ivBuilder.build()
                        compose.material.Vectors.playArrow = playArrow
                    }
                    MaterialIcon.icon(playArrow, null, null, 0L, composer, 48, 12)
                    // After the icon, compose.layout.Spacers.spacer is called with the base modifier passed through
                    // Sizes.width with 6.
                    compose.layout.Spacers.spacer(composer, compose.layout.Sizes.width(modifier, 6))
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Branches 3 to 13 and the fallback differ only in the text, color, size and
                    // flag values passed to MaterialText.string; 13 repeats 9, 11 repeats 6, and 7, 10 and the
                    // fallback all render the same Cancel label.
                    MaterialText.string(
                        "Nothing logged yet.", null, Colors.textMuted, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 390, 0, 131066,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Reset shares Colors.negative with the Clear labels of branches 9 and 13.
                    MaterialText.string(
                        "Reset", null, Colors.negative, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        390, 0, 131066,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            5 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Long empty-state messages add an explicit size from compose.ui.UiHelpers.sp and pass
                    // different flag values than the short button labels.
                    MaterialText.string(
                        "No open trades. Open a coin → Pro chart → BUY or SELL, or turn on auto paper-trading.",
                        null, Colors.textMuted, compose.ui.UiHelpers.sp(13), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        3462, 0, 131058,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            6 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    MaterialText.string(
                        "Close", null, Colors.accent, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        390, 0, 131066,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            7 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Cancel labels pass 0L as the color instead of a Colors value, and 6 instead
                    // of 390 as flags.
                    MaterialText.string(
                        "Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            8 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    MaterialText.string(
                        "Retry", null, Colors.accent, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        390, 0, 131066,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            9 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    MaterialText.string(
                        "Clear", null, Colors.negative, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        390, 0, 131066,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            10 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    MaterialText.string(
                        "Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            11 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    MaterialText.string(
                        "Close", null, Colors.accent, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        390, 0, 131066,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            12 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Same layout as branch 5, but with size 14 instead of 13.
                    MaterialText.string(
                        "No signals yet. They appear here as soon as the engine finds one above your accuracy target.",
                        null, Colors.textMuted, compose.ui.UiHelpers.sp(14), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        3462, 0, 131058,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            13 -> {
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    MaterialText.string(
                        "Clear", null, Colors.negative, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        390, 0, 131066,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // Every kind not matched above, including negative or out-of-range values, falls
                // through to this Cancel label instead of failing.
                val composer = p2 as compose.runtime.ComposerAdapter
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    MaterialText.string(
                        "Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
