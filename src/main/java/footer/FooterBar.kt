/* The screens' footer (app.footer.Footer.show and its model) under the names the coin detail calls. */
package footer

typealias FooterState = app.ads.AdManager

fun FooterBar(model: FooterState, modifier: androidx.compose.ui.Modifier?, composer: compose.runtime.ComposerAdapter, changed: Int) =
    app.footer.Footer.show(model, modifier, composer, changed)
