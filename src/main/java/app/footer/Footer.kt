/*
 * The screens' footer, below their content: a full-width strip for the banner ad while ads may
 * be requested. The banner itself (ScreenComposables kind 1, an AdViewFactory view) joins when
 * ScreenComposables is in the build.
 */
package app.footer

import N.emit
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import app.model.FooterModel

object Footer {
    @JvmStatic
    fun show(model: FooterModel, modifier: Modifier?, composer: N.o_2, changed: Int) = composer.emit {
        if (model.settings.adsEnabled.collectAsState().value) Box((modifier ?: Modifier).fillMaxWidth())
    }
}
