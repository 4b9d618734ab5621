/*
 * The static block builds the five steps, 1m to 4h, into TIMEFRAMES once when the class loads.
 * Every field is final, and equals and hashCode use all eight, so steps behave as values.
 */
package app.candles;

import app.util.Outlines;

import java.util.LinkedHashMap;

/** One step of the timeframe ladder: forecast horizon and label, higher and period timeframes,
 * periods per year, candle length and scan interval. */
public final class Timeframe {
    /** The timeframe ladder, keyed by timeframe key. */
    public static final LinkedHashMap TIMEFRAMES;
    public final String key;
    /**
     * Candles ahead being forecast; horizon times candleMs gives the span named in label, e.g. 5m:
     * 12 × 5 min = 1 hour, 15m: 16 × 15 min = 4 hours.
     */
    public final int horizon;
    public final String label;
    public final String htf;
    public final String period;
    /**
     * Candles of this length in a 365-day year, e.g. 525600 = 365 × 24 × 60 for 1m and 2190 = 8760
     * / 4 for 4h.
     */
    public final double periodsPerYear;
    public final long candleMs;
    /**
     * Rescan interval in ms; it rises from 60 s for 1m to 300 s for 4h and, from 5m upward, is
     * shorter than one candle.
     */
    public final long scanMs;

    static {
        kotlin.Pair[] pairs = new kotlin.Pair[5];
        // Each step's htf names the next step up; period is the step's own key except for 1m,
        // which uses 5m.
        Timeframe oneMinute = new Timeframe("1m", 15, "next 15 min", "5m", "5m", 525600.0, 60000L, 60000L);
        pairs[0] = new kotlin.Pair("1m", oneMinute);
        Timeframe fiveMinutes = new Timeframe("5m", 12, "next 1 hour", "15m", "5m", 105120.0, 300000L, 90000L);
        pairs[1] = new kotlin.Pair("5m", fiveMinutes);
        Timeframe fifteenMinutes = new Timeframe("15m", 16, "next 4 hours", "1h", "15m", 35040.0, 900000L, 120000L);
        pairs[2] = new kotlin.Pair("15m", fifteenMinutes);
        Timeframe oneHour = new Timeframe("1h", 12, "next 12 hours", "4h", "1h", 8760.0, 3600000L, 180000L);
        pairs[3] = new kotlin.Pair("1h", oneHour);
        // The top step's htf, 1d, has no entry of its own in TIMEFRAMES.
        Timeframe fourHours = new Timeframe("4h", 6, "next 24 hours", "1d", "4h", 2190.0, 14400000L, 300000L);
        pairs[4] = new kotlin.Pair("4h", fourHours);
        TIMEFRAMES = kotlin.collections.MapsKt.linkedMapOf(pairs);
    }

    public Timeframe(String key, int horizon, String label, String htf, String period, double periodsPerYear,
            long candleMs, long scanMs) {
        this.key = key;
        this.horizon = horizon;
        this.label = label;
        this.htf = htf;
        this.period = period;
        this.periodsPerYear = periodsPerYear;
        this.candleMs = candleMs;
        this.scanMs = scanMs;
    }

    public final long getScanMs() {
        return this.scanMs;
    }

    @Override
    public boolean equals(Object object0) {
        if (this == object0) {
            return true;
        }
        if (!(object0 instanceof Timeframe)) {
            return false;
        }
        Timeframe other = (Timeframe) object0;
        return this.key.equals(other.key) && this.horizon == other.horizon && this.label.equals(other.label)
                && this.htf.equals(other.htf) && this.period.equals(other.period)
                && Double.compare(this.periodsPerYear, other.periodsPerYear) == 0
                && this.candleMs == other.candleMs && this.scanMs == other.scanMs;
    }

    @Override
    public int hashCode() {
        int hash = this.key.hashCode() * 31;
        hash = Outlines.hashInt(this.horizon, hash, 31);
        hash = Outlines.hashString(this.label, hash, 31);
        hash = Outlines.hashString(this.htf, hash, 31);
        hash = Outlines.hashString(this.period, hash, 31);
        hash = Outlines.hashLong(Outlines.hashDouble(this.periodsPerYear, hash, 31), this.candleMs, 31);
        return Long.hashCode(this.scanMs) + hash;
    }

    @Override
    public String toString() {
        return "Timeframe(key=" + this.key + ", horizon=" + this.horizon + ", label=" + this.label + ", htf=" + this.htf
                + ", period=" + this.period + ", periodsPerYear=" + this.periodsPerYear + ", candleMs=" + this.candleMs
                + ", scanMs=" + this.scanMs + ")";
    }
}
