/*
 * Immutable set of four independent on/off stream choices for one symbol. Instances compare and
 * hash by all four flags, so two requests with the same choices behave as one key in maps and
 * sets.
 */
package app.candles;

import app.util.Outlines;

/** Which per-symbol streams are wanted. */
public final class StreamFlags {
    public final boolean whale;
    public final boolean liq;
    public final boolean chain;
    public final boolean chart;

    public StreamFlags(boolean whale, boolean liq, boolean chain, boolean chart) {
        this.whale = whale;
        this.liq = liq;
        this.chain = chain;
        this.chart = chart;
    }

    @Override
    public boolean equals(Object object0) {
        if(this == object0) {
            return true;
        }
        if(!(object0 instanceof StreamFlags)) {
            return false;
        }
        if(this.whale != ((StreamFlags)object0).whale) {
            return false;
        }
        if(this.liq != ((StreamFlags)object0).liq) {
            return false;
        }
        if(this.chain != ((StreamFlags)object0).chain) {
            return false;
        }
        return this.chart == ((StreamFlags)object0).chart;
    }

    @Override
    public int hashCode() {
        // Mixes whale, liq and chain through Outlines.hashBoolean with 31 and adds chart's hash last, using
        // exactly the fields equals checks.
        int hash = Outlines.hashBoolean(Outlines.hashBoolean(Boolean.hashCode(this.whale) * 31, 31, this.liq), 31, this.chain);
        return hash + Boolean.hashCode(this.chart);
    }

    @Override
    public String toString() {
        return "Streams(whale=" + this.whale + ", liq=" + this.liq + ", chain=" + this.chain + ", chart=" + this.chart + ")";
    }
}
