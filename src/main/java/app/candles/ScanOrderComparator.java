/*
 * Picks one of four sort keys by kind; each case passes right's key before left's, which makes the
 * order descending.
 */
package app.candles;

import app.market2.Ticker;
import java.util.Comparator;

/** Descending comparators, chosen by kind. */
public final class ScanOrderComparator implements Comparator {
    public final int kind;

    public ScanOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        switch (this.kind) {
            case 0: {
                Double zero = 0.0;
                Double rightScore = ((CoinView) right).decisionScore();
                // A null decisionScore counts as 0.0 on either side.
                Double rightValue = rightScore == null ? zero : rightScore;
                Double leftScore = ((CoinView) left).decisionScore();
                return compose.lazy.ShareIconCache.compareValues(rightValue, leftScore != null ? leftScore : zero);
            }
            case 1:
                return compose.lazy.ShareIconCache.compareValues(((CoinView) right).decision.direction != null, ((CoinView) left).decision.direction != null);
            case 2:
                return compose.lazy.ShareIconCache.compareValues((Comparable) ((kotlin.Pair) right).getFirst(), (Comparable) ((kotlin.Pair) left).getFirst());
            default:
                // Any kind other than 0, 1 or 2 compares Ticker quoteVolume, so a wrong kind shows
                // up as a ClassCastException on CoinView inputs.
                return compose.lazy.ShareIconCache.compareValues(((Ticker) right).getQuoteVolume(), ((Ticker) left).getQuoteVolume());
        }
    }
}
