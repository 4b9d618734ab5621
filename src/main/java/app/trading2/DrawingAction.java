/*
 * Composable lambda that captures every argument for SymbolPriceCard and replays them on each
 * invocation. It uses the composer from its first argument and returns Unit.INSTANCE.
 */
package app.trading2;

import androidx.compose.ui.Modifier;
import compose.runtime.JavaComposer;
import compose.runtime.ChangedFlags;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DrawingAction implements Function2 {
    public final String symbol;
    public final String label;
    public final Modifier modifier;
    public final long id;
    public final String text;
    public final int flags;
    public final int tag;

    public DrawingAction(String str, String str2, Modifier modifierChain, long j, String str3, int i, int i2) {
        this.symbol = str;
        this.label = str2;
        this.modifier = modifierChain;
        this.id = j;
        this.text = str3;
        this.flags = i;
        this.tag = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        JavaComposer composer = (JavaComposer) obj;
        // The stored flags are ORed with 1 before ChangedFlags.updateChangedFlags, so flags 6
        // become 7; the tag is passed last, unchanged.
        CoinWidgetsKt.SymbolPriceCard(this.symbol, this.label, this.modifier, this.id, this.text, composer, ChangedFlags.updateChangedFlags(this.flags | 1), this.tag);
        return Unit.INSTANCE;
    }
}
