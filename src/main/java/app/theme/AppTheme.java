/*
 * The app's Material theme as compiled-form code calls it (MainScreenContent): MaterialTheme in
 * the dark colour scheme of ColorValue around a compiled-form content slot.
 */
package app.theme;

import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class AppTheme {
    private AppTheme() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void Theme(Object content, Composer composer, int changed) {
        // the default mask 6 leaves shapes and typography at Material's defaults
        MaterialThemeKt.MaterialTheme(ColorValue.scheme(), null, null, (Function2) compose.runtime.ComposableLambdaAdapter.of(content), composer, 0, 6);
    }
}
