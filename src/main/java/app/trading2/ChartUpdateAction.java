/*
 * Defers a call to CoinWidgetsKt.EdgeChecks with the stored edge and flowEdge until the action is
 * invoked with a composer and a changed Integer.
 */
package app.trading2;

import app.quant.Edge;
import app.quant.FlowEdge;

public final class ChartUpdateAction implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final Edge edge;
    public final FlowEdge flowEdge;

    public ChartUpdateAction(Edge edge, FlowEdge flowEdge, int flags, int variant) {
        this.variant = variant;
        this.edge = edge;
        this.flowEdge = flowEdge;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        compose.runtime.ComposerAdapter composer = (compose.runtime.ComposerAdapter) composerArg;
        ((Integer) changedArg).intValue();
        // Both branches make the same call with flags from compose.runtime.ChangedFlags.updateChangedFlags(1), so every variant value
        // renders the same way. changedArg must still be a non-null Integer for the unboxing
        // above.
        switch (this.variant) {
            case 0:
                int changed = compose.runtime.ChangedFlags.updateChangedFlags(1);
                CoinWidgetsKt.EdgeChecks(this.edge, this.flowEdge, composer, changed);
                return unit;
            default:
                int changed2 = compose.runtime.ChangedFlags.updateChangedFlags(1);
                CoinWidgetsKt.EdgeChecks(this.edge, this.flowEdge, composer, changed2);
                return unit;
        }
    }
}
