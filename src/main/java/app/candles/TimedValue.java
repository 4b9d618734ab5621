/*
 * Immutable pair; the constructor takes value first, then time.
 */
package app.candles;

/** A value stamped with the time it was recorded. */
public final class TimedValue {
    public final long time;
    public final double value;

    public TimedValue(double value, long time) {
        this.time = time;
        this.value = value;
    }
}
