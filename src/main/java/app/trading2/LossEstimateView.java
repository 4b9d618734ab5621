/*
 * Shows the risk line for a trade in the error colour: the loss if stopped, the quantity and the
 * position size, plus a leverage note when the position exceeds the capital in settings. When the
 * coin has an edge, a second, smaller line gives a suggested risk from its kellyPct.
 */
package app.trading2;

import app.candles.CoinView;
import app.market2.Settings;
import app.quant.Edge;
import app.quant.NumberFormats;
import app.theme.Colors;

import app.util.Outlines;

import java.text.DecimalFormatSymbols;

public final class LossEstimateView implements kotlin.jvm.functions.Function2 {
    public final double loss;
    public final double quantity;
    public final double position;
    public final Settings settings;
    public final CoinView coinView;

    public LossEstimateView(double loss, double quantity, double position, Settings settings, CoinView coinView) {
        this.loss = loss;
        this.quantity = quantity;
        this.position = position;
        this.settings = settings;
        this.coinView = coinView;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        compose.runtime.ComposerAdapter composer = (compose.runtime.ComposerAdapter) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        // The body runs only when composer.shouldExecute returns true; otherwise composer.skipToGroupEnd()
        // runs instead. A changedArg of 2 gives shouldExecute the pair (false, 0), while 3 gives (true, 1).
        boolean changed = composer.shouldExecute((intValue & 3) != 2, intValue & 1);
        if (changed) {
            DecimalFormatSymbols decimalFormatSymbols = NumberFormats.usSymbols;
            // Quantities under 1 use four significant digits and larger ones three decimals. With
            // a position of 15000 and a capital of 5000, the note shows the ratio 3 at one
            // decimal.
            String concat = Outlines.appendToString(Outlines.builderOfAll("Loss if stopped: $", NumberFormats.formatFixed(2, this.loss), " · Quantity ", this.quantity < 1.0d ? NumberFormats.formatSignificant(4, this.quantity) : NumberFormats.formatFixed(3, this.quantity), " · Position $"), NumberFormats.formatFixed(2, this.position), this.position > this.settings.capital ? " (exceeds capital: " + NumberFormats.formatFixed(1, this.position / this.settings.capital) + "x leverage)" : "");
            long sp13 = compose.ui.UiHelpers.sp(13);
            compose.material3.MaterialText.string(concat, null, Colors.error, sp13, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058);
            Edge edge = this.coinView.edge;
            // Each branch calls startReplaceGroup with its own key and both end with q(false), so the two calls
            // stay paired whether or not the suggestion line is shown.
            if (edge == null) {
                composer.startReplaceGroup(905024198);
            } else {
                double kellyPct = edge.kellyPct;
                composer.startReplaceGroup(905024199);
                // A kellyPct of zero or below appends the skip note, so 0.0 still prints, along
                // with the warning.
                String suggestion = Outlines.concat("Suggested risk (half Kelly on the worst-case win rate): ", NumberFormats.formatFixed(1, kellyPct), "% of capital", kellyPct <= 0.0d ? " (no proven edge: skip or paper-trade)" : "");
                long sp12 = compose.ui.UiHelpers.sp(12);
                compose.material3.MaterialText.string(suggestion, compose.layout.Paddings.sidesOrZero(compose.ui.Modifiers.empty, 0.0F, 6, 0.0F, 0.0F, 13), Colors.onSurface, sp12, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3504, 0, 131056);
                composer.endNodeOrReplaceGroup(false);
                return unit;
            }
            composer.endNodeOrReplaceGroup(false);
            return unit;
        }
        composer.skipToGroupEnd();
        return unit;
    }
}
