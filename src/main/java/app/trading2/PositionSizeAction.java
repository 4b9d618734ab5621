/*
 * Defers a call to CoinWidgetsKt.navigationRow with a stored label, modifier and click handler
 * until the action is invoked with a composer.
 */
package app.trading2;

public final class PositionSizeAction implements kotlin.jvm.functions.Function2 {
    public final String label;
    public final androidx.compose.ui.Modifier modifier;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int changed;
    public final int defaults;

    public PositionSizeAction(String label, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function0 onClick, int changed, int defaults) {
        this.label = label;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        compose.runtime.ComposerAdapter composer = (compose.runtime.ComposerAdapter) composerArg;
        ((Integer) changedArg).intValue();
        // The low bit is forced on before compose.runtime.ChangedFlags.updateChangedFlags, so a stored changed of 6 becomes 7 and 1 stays
        // 1. defaults passes through untouched as the last argument.
        int changed = compose.runtime.ChangedFlags.updateChangedFlags(this.changed | 1);
        CoinWidgetsKt.navigationRow(this.label, this.modifier, this.onClick, composer, changed, this.defaults);
        return unit;
    }
}
