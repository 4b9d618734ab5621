/*
 * Lists three market regimes, each with a fixed display label.
 */
package app.quant;

public enum MarketRegime {
    TREND("Trend"),
    HIGH_VOL("High-vol"),
    RANGE("Range");

    public final String label;

    MarketRegime(String label) {
        this.label = label;
    }
}
