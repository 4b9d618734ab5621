/*
 * Click action that raises the loading flag, then pushes the saved drawings for one symbol into a
 * script through PaperTradingUi.runScript.
 */
package app.trading2;

import org.json.JSONObject;

import viewmodel.AppViewModelHolder;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.wrapper.TaggedWrapper;
import app.market.MarketDataSource;

public final class DrawingsScriptAction implements Function0 {
    public final AppViewModelHolder viewModel;
    public final String symbol;
    public final MutableState loading;
    public final MutableState scriptState;

    public DrawingsScriptAction(AppViewModelHolder appViewModelHolder, String str, MutableState mutableState, MutableState mutableState2) {
        this.viewModel = appViewModelHolder;
        this.symbol = str;
        this.loading = mutableState;
        this.scriptState = mutableState2;
    }

    @Override
    public final Object invoke() {
        this.loading.setValue(Boolean.TRUE);
        // The preference key is the symbol prefixed with "draw.", so symbol ETH reads "draw.ETH".
        String preference = this.viewModel.prefs.getString("draw.".concat(this.symbol));
        // A missing preference falls back to "[]". JSONObject.quote turns the text into a quoted,
        // escaped string literal, which gives SMH.setDrawings("[]") in that case.
        PaperTradingUi.runScript(this.scriptState, "SMH.setDrawings(" + JSONObject.quote(preference != null ? preference : "[]") + ")");
        return Unit.INSTANCE;
    }
}
