/*
 * Sorts by inner first and consults its own key only when inner returns 0. Kinds 0 to 2 expect
 * inner to be a ScanOrderComparator, kind 3 accepts any comparator, and other kinds expect a
 * ChainedComparator; a mismatched inner fails its cast.
 */
package app.candles;

import java.util.Comparator;

/** Applies an inner comparator and breaks its ties by a second key chosen by kind. */
public final class ChainedComparator implements Comparator {
    public final Comparator inner;
    public final int kind;

    public ChainedComparator(Comparator inner) {
        // The one-argument form picks kind 3, the only case that uses inner as a plain Comparator.
        this.kind = 3;
        this.inner = inner;
    }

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
                // higher decision.rank first.
                return order == 0
                        ? F4.l_2.m(Integer.valueOf(((CoinView) right).decision.rank),
                                Integer.valueOf(((CoinView) left).decision.rank))
                        : order;
            case 1: {
                Double zero = 0.0;
                order = ((ScanOrderComparator) this.inner).compare(left, right);
                if (order == 0) {
                    Double rightScore = ((CoinView) right).decisionScore();
                    Double rightValue = rightScore == null ? zero : rightScore;
                    Double leftScore = ((CoinView) left).decisionScore();
                    order = F4.l_2.m(rightValue, leftScore != null ? leftScore : zero);
                }
                return order;
            }
            case 2:
                order = ((ScanOrderComparator) this.inner).compare(left, right);
                return order == 0
                        ? F4.l_2.m((Comparable) ((kotlin.Pair) right).getSecond(), (Comparable) ((kotlin.Pair) left).getSecond())
                        : order;
            case 3:
                order = this.inner.compare(left, right);
                if (order == 0) {
                    x0.G leftNode = ((F0.m_2) left).c;
                    x0.G rightNode = ((F0.m_2) right).c;
                    // Ties are broken by x0.G.d0 applied to each element's c field.
                    order = x0.G.d0.compare(leftNode, rightNode);
                }
                return order;
            default:
                order = ((ChainedComparator) this.inner).compare(left, right);
                // Unlike the other cases, this tie-break passes left's g before right's, so it
                // runs the opposite way.
                return order == 0
                        ? F4.l_2.m(Integer.valueOf(((F0.m_2) left).g), Integer.valueOf(((F0.m_2) right).g))
                        : order;
        }
    }
}
