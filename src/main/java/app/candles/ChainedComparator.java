/*
 * Sorts by inner first and consults its own key only when inner returns 0. Every kind expects
 * inner to be a ScanOrderComparator; a mismatched inner fails its cast.
 */
package app.candles;

import java.util.Comparator;

/** Applies an inner comparator and breaks its ties by a second key chosen by kind. */
public final class ChainedComparator implements Comparator {
    public final Comparator inner;
    public final int kind;

    public ChainedComparator(Comparator inner, int kind) {
        this.kind = kind;
        this.inner = inner;
    }

    @Override
    public int compare(Object left, Object right) {
        int order;
        switch (this.kind) {
            case 0:
                order = ((ScanOrderComparator) this.inner).compare(left, right);
                // E.g. with ScanOrderComparator(1), coins with a signal lead and ties go to the
                // higher decision.conviction first.
                return order == 0
                        ? compose.lazy.ShareIconCache.compareValues(Integer.valueOf(((CoinView) right).decision.conviction),
                                Integer.valueOf(((CoinView) left).decision.conviction))
                        : order;
            case 1: {
                Double zero = 0.0;
                order = ((ScanOrderComparator) this.inner).compare(left, right);
                if (order == 0) {
                    Double rightScore = ((CoinView) right).decisionScore();
                    Double rightValue = rightScore == null ? zero : rightScore;
                    Double leftScore = ((CoinView) left).decisionScore();
                    order = compose.lazy.ShareIconCache.compareValues(rightValue, leftScore != null ? leftScore : zero);
                }
                return order;
            }
            default:
                order = ((ScanOrderComparator) this.inner).compare(left, right);
                return order == 0
                        ? compose.lazy.ShareIconCache.compareValues((Comparable) ((kotlin.Pair) right).getSecond(), (Comparable) ((kotlin.Pair) left).getSecond())
                        : order;
        }
    }
}
