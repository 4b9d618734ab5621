/*
 * The Signals screen's two icons as compiled-form content (what SavedStateSaver kinds 13 and 14
 * draw for CoinWidgetsKt's ChartTopBarContent and ChartActionContent, neither yet in the build):
 * kind 0 is the "Scan now" refresh icon, kind 1 the search field's icon.
 */
package app.trading2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import app.theme.AppColors

class SignalIcons(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        if (kind == 0) compose.material3.MaterialIcon.icon(Icons.Filled.Refresh, "Scan now", null, AppColors.accent, composer as compose.runtime.ComposerAdapter, 0, 4)
        else compose.material3.MaterialIcon.icon(Icons.Filled.Search, null, null, AppColors.muted, composer as compose.runtime.ComposerAdapter, 0, 4)
        return Unit
    }
}
