/*
 * Immutable tally of long volume, short volume and event count, compared by value over all three
 * fields.
 */
package app.quant;

import app.util.Outlines;

public final class LiquidationFlow {
    public final double longVolume;
    public final double shortVolume;
    public final int tradeCount;

    public LiquidationFlow(double longVolume, double shortVolume, int tradeCount) {
        this.longVolume = longVolume;
        this.shortVolume = shortVolume;
        this.tradeCount = tradeCount;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LiquidationFlow)) {
            return false;
        }
        LiquidationFlow other = (LiquidationFlow) o;
        // Double.compare is used so NaN matches NaN and 0.0 differs from -0.0. The int count is
        // compared last with ==.
        if (Double.compare(this.longVolume, other.longVolume) != 0) {
            return false;
        }
        if (Double.compare(this.shortVolume, other.shortVolume) != 0) {
            return false;
        }
        return this.tradeCount == other.tradeCount;
    }

    @Override
    public final int hashCode() {
        // Same hash shape as TradeFlow: longVolume's hash times 31, then shortVolume folded in
        // with 31, then the count's hash added.
        int longHash = Double.hashCode(this.longVolume) * 31;
        int shortHash = Outlines.hashDouble(this.shortVolume, longHash, 31);
        return Integer.hashCode(this.tradeCount) + shortHash;
    }

    @Override
    public final String toString() {
        // Prints as, for example, LiqFlow(longs=1.0, shorts=0.0, n=2).
        return "LiqFlow(longs=" + this.longVolume + ", shorts=" + this.shortVolume + ", n=" + this.tradeCount + ")";
    }
}
