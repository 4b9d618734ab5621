/*
 * Click action with two modes chosen by kind. Both modes work on three MutableStates whose value
 * types differ per mode, and both return Unit.INSTANCE.
 */
package app.trading2;

import android.webkit.WebView;

import java.util.List;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

public final class ToggleReloadAction implements Function0 {
    public final int kind;
    public final MutableState flag;
    public final MutableState source;
    public final MutableState target;

    public ToggleReloadAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.flag = mutableState;
        this.source = mutableState2;
        this.target = mutableState3;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unitValue = Unit.INSTANCE;
        switch (i) {
            case 0:
                MutableState mutableState = this.flag;
                // Mode 0: when the flag is about to turn on, the list in source is first copied
                // into target, and then the flag is flipped either way.
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    this.target.setValue((List) this.source.getValue());
                }
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unitValue;
            default:
                // Other modes: the WebView held in source reloads only while the flag is false,
                // but the integer counter in target grows on every call, e.g. from 3 to 4.
                if (!((Boolean) this.flag.getValue()).booleanValue()) {
                    WebView webView = (WebView) this.source.getValue();
                    if (webView != null) {
                        webView.reload();
                    }
                }
                MutableState mutableState2 = this.target;
                mutableState2.setValue(Integer.valueOf(((Number) mutableState2.getValue()).intValue() + 1));
                return unitValue;
        }
    }
}
