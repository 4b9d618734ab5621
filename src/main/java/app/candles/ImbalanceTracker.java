/*
 * add pours a trade's volume into the open bucket, spills any rest into fresh buckets, and on each
 * fill records that bucket's imbalance, a value from 0 to 1, then clears both counts.
 */
package app.candles;

/** Volume-bucketed order-flow imbalance (VPIN-style): keeps |buy − sell| / bucket size for the
 * last 30 filled buckets. */
public final class ImbalanceTracker {
    public double buyVolume;
    public final kotlin.collections.ArrayDeque window = new kotlin.collections.ArrayDeque();
    public double sellVolume;

    public final synchronized void add(double volume, boolean isBuy, double bucketSize) {
        double remaining = volume;
        while (remaining > 0.0) {
            // Requires a positive bucketSize; e.g. size 100 holding 30 buy and 50 sell leaves 20,
            // so a 50 buy fills 20, closes a 50/50 bucket as 0.0 and opens the next with 30 buy.
            double space = bucketSize - this.buyVolume - this.sellVolume;
            double fill = Math.min(remaining, space);
            if (isBuy) {
                this.buyVolume = this.buyVolume + fill;
            } else {
                this.sellVolume = this.sellVolume + fill;
            }
            remaining = remaining - fill;
            if (this.buyVolume + this.sellVolume >= bucketSize - 1.0E-9) {
                this.window.addLast(Math.abs(this.buyVolume - this.sellVolume) / bucketSize);
                if (this.window.size() > 30) {
                    this.window.removeFirst();
                }
                this.buyVolume = 0.0;
                this.sellVolume = 0.0;
            }
        }
    }
}
