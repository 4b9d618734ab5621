/*
 * Immutable snapshot of the bid and ask depth (USD within ±1%), a spread in basis points and a score, compared,
 * hashed and printed by value. The constructor derives nothing, so spreadBps is taken as given and
 * is not checked against bid and ask.
 */
package app.quant;

import app.util.Outlines;

public final class OrderBookSnapshot {
    public final double bidDepth;
    public final double askDepth;
    public final double spreadBps;
    public final double score;

    public OrderBookSnapshot(double bid, double ask, double spreadBps, double score) {
        this.bidDepth = bid;
        this.askDepth = ask;
        this.spreadBps = spreadBps;
        this.score = score;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderBookSnapshot)) {
            return false;
        }
        OrderBookSnapshot other = (OrderBookSnapshot) o;
        // Compares bid, ask, spreadBps and score in order with Double.compare, so NaN equals NaN
        // and 0.0 differs from -0.0.
        if (Double.compare(this.bidDepth, other.bidDepth) != 0) {
            return false;
        }
        if (Double.compare(this.askDepth, other.askDepth) != 0) {
            return false;
        }
        if (Double.compare(this.spreadBps, other.spreadBps) != 0) {
            return false;
        }
        return Double.compare(this.score, other.score) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash starts from bid's hash times 31, folds in ask and spreadBps with 31 each, then
        // adds score's hash.
        int bidHash = Double.hashCode(this.bidDepth) * 31;
        int askHash = Outlines.hashDouble(this.askDepth, bidHash, 31);
        int spreadHash = Outlines.hashDouble(this.spreadBps, askHash, 31);
        return Double.hashCode(this.score) + spreadHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Book(bid=");
        builder.append(this.bidDepth);
        builder.append(", ask=");
        builder.append(this.askDepth);
        // Output reads Book(bid=..., ask=..., spreadBps=..., score=...), with the spread and score
        // keys written out in full.
        Outlines.appendBetween(builder, ", spreadBps=", this.spreadBps, ", score=");
        builder.append(this.score);
        builder.append(")");
        return builder.toString();
    }
}
