/*
 * Immutable tally of buy volume, sell volume and trade count, with value equality over all three.
 */
package app.quant;

import app.util.Outlines;

public final class TradeFlow {
    public final double buyVolume;
    public final double sellVolume;
    public final int tradeCount;

    public TradeFlow(double buyVolume, double sellVolume, int tradeCount) {
        this.buyVolume = buyVolume;
        this.sellVolume = sellVolume;
        this.tradeCount = tradeCount;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TradeFlow)) {
            return false;
        }
        TradeFlow other = (TradeFlow) o;
        // Double.compare makes NaN volumes equal to each other and keeps 0.0 apart from -0.0.
        if (Double.compare(this.buyVolume, other.buyVolume) != 0) {
            return false;
        }
        if (Double.compare(this.sellVolume, other.sellVolume) != 0) {
            return false;
        }
        return this.tradeCount == other.tradeCount;
    }

    @Override
    public final int hashCode() {
        // The hash starts from buyVolume's hash times 31, folds in sellVolume with 31, then adds
        // the count's hash.
        int buyHash = Double.hashCode(this.buyVolume) * 31;
        int sellHash = Outlines.hashDouble(this.sellVolume, buyHash, 31);
        return Integer.hashCode(this.tradeCount) + sellHash;
    }

    @Override
    public final String toString() {
        // Prints as, for example, Flow(buy=2.5, sell=1.0, n=3).
        return "Flow(buy=" + this.buyVolume + ", sell=" + this.sellVolume + ", n=" + this.tradeCount + ")";
    }
}
