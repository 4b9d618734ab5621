/*
 * Each update scores the change from the previous quote, stores a non-zero score times the mid
 * price, then drops entries older than WINDOW_MS before this update's time.
 */
package app.candles;

/** Order-flow imbalance from successive best bid/ask updates, weighted by mid price and kept
 * for a rolling two-minute window. */
public final class RollingFlow {
    private static final long WINDOW_MS = 120_000;
    public double lastAskPrice = Double.NaN;
    public double lastAskVolume;
    public double lastBidVolume;
    /**
     * Holds the previous bid price; NaN until the first update, which only stores the quote.
     */
    public double lastPrice = Double.NaN;
    public final kotlin.collections.ArrayDeque window = new kotlin.collections.ArrayDeque();

    public synchronized void update(long time, double bidPrice, double bidVolume, double askPrice, double askVolume) {
        if (!Double.isNaN(this.lastPrice)) {
            // E.g. bid 100×5 then 100×7 and ask 101×4 then 101×3 give 7 − 5 − 3 + 4 = 3, stored as
            // 3 × 100.5 = 301.5.
            double priceFlow = 0.0;
            priceFlow = bidPrice >= this.lastPrice ? priceFlow + bidVolume : 0.0;
            priceFlow = bidPrice <= this.lastPrice ? priceFlow - this.lastBidVolume : priceFlow;
            priceFlow = askPrice <= this.lastAskPrice ? priceFlow - askVolume : priceFlow;
            priceFlow = askPrice >= this.lastAskPrice ? priceFlow + this.lastAskVolume : priceFlow;
            if (priceFlow != 0.0) {
                this.window.addLast(new TimedValue(priceFlow * ((bidPrice + askPrice) / 2.0), time));
            }
        }
        this.lastPrice = bidPrice;
        this.lastBidVolume = bidVolume;
        this.lastAskPrice = askPrice;
        this.lastAskVolume = askVolume;
        // Trimming stops at the first entry still in range, so it relies on updates arriving in
        // time order.
        while (!this.window.isEmpty() && ((TimedValue) this.window.first()).time < time - WINDOW_MS) {
            this.window.removeFirst();
        }
    }
}
