/*
 * The shell's two entry points as compiled-form code calls them, with its composer: MainContent is
 * MainNavigation (the bottom bar around the compiled route table; the symbol a notification opens
 * goes to coin/<symbol>, then onSymbolHandled clears it), SplashScreen the animated splash.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AppScreens {
    private AppScreens() {
    }

    @SuppressWarnings("unchecked")
    public static void MainContent(String openSymbol, Function0<?> onSymbolHandled, Composer composer, int changed) {
        MainNavigationKt.MainNavigation(openSymbol, (Function0<Unit>) onSymbolHandled, composer, changed);
    }

    public static void SplashScreen(int changed, Composer composer) {
        MainNavigationKt.SplashScreen(composer, changed);
    }
}
