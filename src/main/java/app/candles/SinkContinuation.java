/*
 * Resumes runScanLocked, saving a flag, a w4.a_2 value and an int; invokeSuspend records the
 * resume value, sets label's top bit and calls runScanLocked again.
 */
package app.candles;

/** Coroutine frame of {@link MarketScanner#runScanLocked}. */
public final class SinkContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean Z$0;
    public final MarketScanner scanner;
    public kotlinx.coroutines.sync.Mutex L$0;
    public int I$0;
    public int label;
    public Object result;

    public SinkContinuation(MarketScanner marketScanner, kotlin.coroutines.Continuation continuation0) {
        super(continuation0);
        this.scanner = marketScanner;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        this.result = object0;
        this.label |= 0x80000000;
        return this.scanner.runScanLocked(false, this);
    }
}
