/*
 * Holds a pattern score, a list of matches and an int index, with value equality over all three.
 */
package app.quant;

import java.util.ArrayList;

public final class PatternResult {
    public final double score;
    public final ArrayList matches;
    public final int index;

    public PatternResult(double score, ArrayList list, int i) {
        this.score = score;
        this.matches = list;
        this.index = i;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PatternResult) {
                PatternResult patternResult = (PatternResult) o;
                // The constructor accepts a null matches list, and such a list makes equals and
                // hashCode throw NullPointerException.
                if (Double.compare(this.score, patternResult.score) == 0 && this.matches.equals(patternResult.matches) && this.index == patternResult.index) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Double.hashCode(this.score) * 31;
        // Computes (31 * scoreHash + matchesHash) * 31 + indexHash in int arithmetic, which wraps
        // on overflow. For example, hashes of 1 and 2 with index 3 give (31 + 2) * 31 + 3 = 1026.
        return Integer.hashCode(this.index) + (this.matches.hashCode() + result) * 31;
    }

    @Override
    public final String toString() {
        return "PatternResult(score=" + this.score + ", list=" + this.matches + ", idx=" + this.index + ")";
    }
}
