/*
 * The screens' footer, below their content: the banner ad (ScreenComposables kind 1, an
 * AdViewFactory view as wide as the footer) while ads may be requested.
 */
package app.footer

import compose.runtime.emit
import androidx.compose.foundation.layout.BoxWithConstraints
import compose.layout.ConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import app.ads.AdManager
import app.ui2.ScreenComposables

object Footer {
    @JvmStatic
    fun show(model: AdManager, modifier: Modifier?, composer: compose.runtime.ComposerAdapter, changed: Int) = composer.emit {
        if (model.settings.adsEnabled.collectAsState().value) BoxWithConstraints((modifier ?: Modifier).fillMaxWidth()) {
            ScreenComposables(1)(ConstraintsScope(LocalDensity.current, this), compose.runtime.ComposerAdapter.of(currentComposer), 0)
        }
    }
}
