/*
 * Immutable value object with trade counts, win rate, average R, profit factor, take-profit and
 * stop-loss counts, expectancy and a bucket flag. withBucket makes a changed copy instead of
 * mutating. equals, hashCode and toString all cover the same nine fields in declaration order.
 */
package app.quant;

import app.util.Outlines;

public final class BacktestSummary {
    public final int trades;
    public final int wins;
    public final double winRate;
    public final double avgR;
    public final double profitFactor;
    public final int takeProfits;
    public final int stopLosses;
    public final int expectancy;
    public final boolean bucket;

    public BacktestSummary(int trades, int wins, double winRate, double avgR, double profitFactor, int takeProfits, int stopLosses, int expectancy, boolean bucket) {
        this.trades = trades;
        this.wins = wins;
        this.winRate = winRate;
        this.avgR = avgR;
        this.profitFactor = profitFactor;
        this.takeProfits = takeProfits;
        this.stopLosses = stopLosses;
        this.expectancy = expectancy;
        this.bucket = bucket;
    }

    /**
     * Builds a new summary with every field copied and only bucket replaced, leaving the argument
     * untouched. A null summary throws NullPointerException on the first field read.
     */
    public static BacktestSummary withBucket(BacktestSummary summary, boolean bucket) {
        return new BacktestSummary(summary.trades, summary.wins, summary.winRate, summary.avgR, summary.profitFactor, summary.takeProfits, summary.stopLosses, summary.expectancy, bucket);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BacktestSummary) {
                BacktestSummary other = (BacktestSummary) o;
                // Doubles are compared with Double.compare, so two NaN win rates count as equal
                // while 0.0 and -0.0 do not.
                if (trades == other.trades && wins == other.wins && Double.compare(winRate, other.winRate) == 0 && Double.compare(avgR, other.avgR) == 0 && Double.compare(profitFactor, other.profitFactor) == 0 && takeProfits == other.takeProfits && stopLosses == other.stopLosses && expectancy == other.expectancy && bucket == other.bucket) {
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
        // Seeds the hash with trades times 31. Each later step takes the next field, the running
        // value and 31, and bucket's hash is added last, so the hash covers the same fields that
        // equals compares.
        int result = Integer.hashCode(trades) * 31;
        int winsHash = Outlines.hashInt(wins, result, 31);
        int winRateHash = Outlines.hashDouble(winRate, winsHash, 31);
        int avgRHash = Outlines.hashDouble(avgR, winRateHash, 31);
        int profitFactorHash = Outlines.hashDouble(profitFactor, avgRHash, 31);
        int takeProfitsHash = Outlines.hashInt(takeProfits, profitFactorHash, 31);
        int stopLossesHash = Outlines.hashInt(stopLosses, takeProfitsHash, 31);
        int expectancyHash = Outlines.hashInt(expectancy, stopLossesHash, 31);
        return Boolean.hashCode(bucket) + expectancyHash;
    }

    @Override
    public final String toString() {
        // Labels are abbreviated: n for trades, w for wins, wr for win rate, pf for profit factor,
        // tp and sl for the take-profit and stop-loss counts, and exp for expectancy. Anything
        // reading this text must expect these short keys.
        StringBuilder builder = Outlines.builderOf("BtSummary(n=", trades, ", w=", wins, ", wr=");
        builder.append(winRate);
        Outlines.appendBetween(builder, ", avgR=", avgR, ", pf=");
        builder.append(profitFactor);
        builder.append(", tp=");
        builder.append(takeProfits);
        builder.append(", sl=");
        builder.append(stopLosses);
        builder.append(", exp=");
        builder.append(expectancy);
        builder.append(", bucket=");
        builder.append(bucket);
        builder.append(")");
        return builder.toString();
    }
}
