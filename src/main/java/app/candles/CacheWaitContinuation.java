/*
 * Resumes fetchFearGreed, which keeps no locals here beyond label and result; invokeSuspend stores
 * the resume value and re-enters fetchFearGreed with this frame.
 */
package app.candles;

/** Coroutine frame of {@link MarketScanner#fetchFearGreed}. */
public final class CacheWaitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final MarketScanner scanner;
    public int label;
    public Object result;

    public CacheWaitContinuation(MarketScanner marketScanner, kotlin.coroutines.Continuation continuation0) {
        super(continuation0);
        this.scanner = marketScanner;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        this.result = object0;
        this.label |= 0x80000000;
        return this.scanner.fetchFearGreed(this);
    }
}
