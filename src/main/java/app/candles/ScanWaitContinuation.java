/*
 * Resumes fetchCpi: the only saved local is a CpiCache in L$0, and invokeSuspend stores the resume
 * value, then re-enters fetchCpi with this frame.
 */
package app.candles;

import app.market2.CpiCache;

/** Coroutine frame of {@link MarketScanner#fetchCpi}. */
public final class ScanWaitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final MarketScanner scanner;
    public CpiCache L$0;
    public int label;
    public Object result;

    public ScanWaitContinuation(MarketScanner marketScanner, kotlin.coroutines.Continuation continuation0) {
        super(continuation0);
        this.scanner = marketScanner;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        this.result = object0;
        this.label |= 0x80000000;
        return this.scanner.fetchCpi(this);
    }
}
