/*
 * Resumes rescanIfStale with one saved boolean, Z$0; invokeSuspend stores the resume value, sets
 * label's top bit and re-enters rescanIfStale on the same scanner.
 */
package app.candles;

/** Coroutine frame of {@link MarketScanner#rescanIfStale}. */
public final class PauseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean Z$0;
    public final MarketScanner scanner;
    public int label;
    public Object result;

    public PauseContinuation(MarketScanner marketScanner, kotlin.coroutines.Continuation continuation0) {
        super(continuation0);
        this.scanner = marketScanner;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        this.result = object0;
        this.label |= 0x80000000;
        return this.scanner.rescanIfStale(false, this);
    }
}
