/*
 * Immutable price bar made of a timestamp, open, high, low and close prices, and three volume
 * figures. The constructor stores values as given without checking them, so a high below the low
 * is accepted. Equality, hashing and the debug string all run over the same eight fields in
 * declaration order.
 */
package app.quant;

import app.util.Outlines;

public final class Candle {
    public final long timestamp;
    public final double open;
    public final double high;
    public final double low;
    public final double close;
    public final double volume;
    public final double quoteVolume;
    public final double takerBuyVolume;

    public Candle(long timestamp, double open, double high, double low, double close, double volume, double quoteVolume, double takerBuyVolume) {
        this.timestamp = timestamp;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.quoteVolume = quoteVolume;
        this.takerBuyVolume = takerBuyVolume;
    }

    /**
     * Plain accessor for close, alongside getQuoteVolume; the public final fields can also be read
     * directly.
     */
    public final double getClose() {
        return this.close;
    }

    public final double getQuoteVolume() {
        return this.quoteVolume;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Candle)) {
            return false;
        }
        Candle other = (Candle) o;
        // Fields are checked one at a time and the first mismatch returns false. The timestamp is
        // a long and is compared exactly.
        if (this.timestamp != other.timestamp) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and keeps 0.0 apart from -0.0, unlike the ==
        // operator.
        if (Double.compare(this.open, other.open) != 0) {
            return false;
        }
        if (Double.compare(this.high, other.high) != 0) {
            return false;
        }
        if (Double.compare(this.low, other.low) != 0) {
            return false;
        }
        if (Double.compare(this.close, other.close) != 0) {
            return false;
        }
        if (Double.compare(this.volume, other.volume) != 0) {
            return false;
        }
        if (Double.compare(this.quoteVolume, other.quoteVolume) != 0) {
            return false;
        }
        return Double.compare(this.takerBuyVolume, other.takerBuyVolume) == 0;
    }

    @Override
    public final int hashCode() {
        // Starts from the timestamp hash times 31, then folds in each price and volume with the
        // running value and 31, and adds takerBuyVolume's hash last.
        int timestampHash = Long.hashCode(this.timestamp) * 31;
        int openHash = Outlines.hashDouble(this.open, timestampHash, 31);
        int highHash = Outlines.hashDouble(this.high, openHash, 31);
        int lowHash = Outlines.hashDouble(this.low, highHash, 31);
        int closeHash = Outlines.hashDouble(this.close, lowHash, 31);
        int volumeHash = Outlines.hashDouble(this.volume, closeHash, 31);
        int quoteVolumeHash = Outlines.hashDouble(this.quoteVolume, volumeHash, 31);
        return Double.hashCode(this.takerBuyVolume) + quoteVolumeHash;
    }

    @Override
    public final String toString() {
        // The short keys t, o, h, l, c, v, qv and tb stand for the fields in declaration order.
        StringBuilder builder = Outlines.startBuilder("Candle(t=", this.timestamp, ", o=");
        builder.append(this.open);
        Outlines.appendBetween(builder, ", h=", this.high, ", l=");
        builder.append(this.low);
        Outlines.appendBetween(builder, ", c=", this.close, ", v=");
        builder.append(this.volume);
        Outlines.appendBetween(builder, ", qv=", this.quoteVolume, ", tb=");
        builder.append(this.takerBuyVolume);
        builder.append(")");
        return builder.toString();
    }
}
