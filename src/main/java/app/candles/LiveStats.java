/*
 * Immutable tally of positions, compared and hashed by all three counts.
 */
package app.candles;

import app.util.Outlines;

/** Counts of closed, winning and open positions. */
public final class LiveStats {
    public final int closed;
    public final int open;
    public final int wins;

    /**
     * Arguments run closed, wins, open, not the field declaration order, so callers pass wins
     * second.
     */
    public LiveStats(int closed, int wins, int open) {
        this.closed = closed;
        this.wins = wins;
        this.open = open;
    }

    @Override
    public boolean equals(Object object0) {
        if (this == object0) {
            return true;
        }
        if (!(object0 instanceof LiveStats)) {
            return false;
        } else if (this.closed != ((LiveStats) object0).closed) {
            return false;
        } else if (this.wins != ((LiveStats) object0).wins) {
            return false;
        } else return this.open == ((LiveStats) object0).open;
    }

    @Override
    public int hashCode() {
        // Uses 31 as the multiplier between closed, wins and open, the fields equals compares, so
        // equal tallies hash alike.
        int hashCode = Integer.hashCode(this.closed) * 0x1F;
        hashCode = Outlines.hashInt(this.wins, hashCode, 0x1F);
        return hashCode + Integer.hashCode(this.open);
    }

    @Override
    public String toString() {
        return "LiveStats(closed=" + this.closed + ", wins=" + this.wins + ", open=" + this.open + ")";
    }
}
