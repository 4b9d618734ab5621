/*
 * The app's logo: a rounded tile with three rising bars and a chevron (LoadingIndicator draws it
 * on a canvas of the given size). Given a progress it shows that stage of the drawing; without
 * one it plays the drawing once (AnimateOnceJob, 1.3 s).
 */
package app.brand

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import app.chart.LoadingIndicator
import app.ui2.AnimateOnceJob
import app.ui2.UiMappers

@Composable
fun AppLogo(size: Dp, modifier: Modifier = Modifier, progress: Float? = null) {
    val played = remember { Animatable(0f) }
    if (progress == null) LaunchedEffect(Unit) { AnimateOnceJob(played)(this) }
    val stage = progress ?: played.value
    @Suppress("UNCHECKED_CAST")
    Canvas(modifier.size(size).semantics(properties = UiMappers(9) as SemanticsPropertyReceiver.() -> Unit)) {
        LoadingIndicator(stage)(compose.graphics.DrawScopeOps(this))
    }
}
