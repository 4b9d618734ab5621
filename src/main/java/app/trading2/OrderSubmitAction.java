/*
 * Stores a label, value, enabled switch, hint and change callback, and renders them through
 * CoinWidgetsKt.renderStatCard when invoked with a composer.
 */
package app.trading2;

public final class OrderSubmitAction implements kotlin.jvm.functions.Function2 {
    public final String label;
    public final String value;
    public final boolean enabled;
    public final String hint;
    public final kotlin.jvm.functions.Function1 onChange;

    public OrderSubmitAction(String label, String value, boolean enabled, String hint, kotlin.jvm.functions.Function1 onChange, int flags) {
        this.label = label;
        this.value = value;
        this.enabled = enabled;
        this.hint = hint;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        compose.runtime.ComposerAdapter composer = (compose.runtime.ComposerAdapter) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        // The flags always come from the fixed 3127, whatever changedArg holds; changedArg must
        // still be a non-null Integer.
        int changed = compose.runtime.ChangedFlags.updateChangedFlags(3127);
        CoinWidgetsKt.renderStatCard(this.label, this.value, this.enabled, this.hint, this.onChange, composer, changed);
        return unit;
    }
}
