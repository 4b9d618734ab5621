/*
 * Keeps loadSymbolData's state across suspensions: a double, a flag, a string, a Timeframe, three
 * untyped locals and a w4.c_2 value, with label marking where to resume.
 */
package app.candles;

/** Coroutine frame of {@link MarketScanner#loadSymbolData}. */
public final class ScanStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public double D$0;
    public boolean Z$0;
    public final MarketScanner scanner;
    public String L$0;
    public Timeframe L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public kotlinx.coroutines.sync.Mutex L$5;
    public int label;
    public Object result;

    public ScanStepContinuation(MarketScanner marketScanner, kotlin.coroutines.Continuation continuation0) {
        super(continuation0);
        this.scanner = marketScanner;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        this.result = object0;
        this.label |= 0x80000000;
        // Re-enters loadSymbolData with this frame after saving the resume value in
        // result.
        return this.scanner.loadSymbolData(null, this);
    }
}
