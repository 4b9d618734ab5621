/*
 * Resumes recomputeEdges, saving a Plan, a w4.c_2 value and an int across suspensions;
 * invokeSuspend stores the resume value and re-enters recomputeEdges with this frame.
 */
package app.candles;

import app.quant.Plan;

/** Coroutine frame of {@link MarketScanner#recomputeEdges}. */
public final class SnapshotContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final MarketScanner scanner;
    public Plan L$0;
    public kotlinx.coroutines.sync.Mutex L$1;
    public int I$0;
    public int label;
    public Object result;

    public SnapshotContinuation(MarketScanner marketScanner, kotlin.coroutines.Continuation continuation0) {
        super(continuation0);
        this.scanner = marketScanner;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        this.result = object0;
        this.label |= 0x80000000;
        return this.scanner.recomputeEdges(this);
    }
}
