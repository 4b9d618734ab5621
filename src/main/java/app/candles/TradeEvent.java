/*
 * Immutable record of one trade's time, USD size and side, compared and hashed by all three
 * fields.
 */
package app.candles;

public final class TradeEvent {
    public final boolean buy;
    public final long time;
    public final double usd;

    public TradeEvent(long time, double usd, boolean buy) {
        this.time = time;
        this.usd = usd;
        this.buy = buy;
    }

    @Override public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof TradeEvent event)) {
            return false;
        }
        
        // Double.compare makes NaN equal NaN and 0.0 differ from -0.0, matching Double.hashCode so
        // equal events hash alike.
        return time == event.time
                && Double.compare(usd, event.usd) == 0
                && buy == event.buy;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(this.time) * 31 + Double.hashCode(this.usd);

        return result * 31 + Boolean.hashCode(this.buy);
    }

    @Override
    public String toString() {
        return "Ev(t=" + this.time + ", usd=" + this.usd + ", buy=" + this.buy + ")";
    }
}
