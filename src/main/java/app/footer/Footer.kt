/*
 * The screens' footer, below their content: the banner ad (ScreenComposables kind 1, an
 * AdViewFactory view as wide as the footer) while ads may be requested.
 */
package app.footer

import N.emit
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import app.ads.AdManager
import app.ui2.ScreenComposables

object Footer {
    @JvmStatic
    fun show(model: AdManager, modifier: Modifier?, composer: N.o_2, changed: Int) = composer.emit {
        if (model.settings.adsEnabled.collectAsState().value) BoxWithConstraints((modifier ?: Modifier).fillMaxWidth()) {
            ScreenComposables(1)(b_2(LocalDensity.current, this), N.o_2.of(currentComposer), 0)
        }
    }
}
