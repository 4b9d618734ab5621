/*
 * Carries scanMarket's locals across suspensions: a ratio, three ints, a string, a Timeframe,
 * MarketData, a list, a scanner reference, an AtomicInteger and a w4.c_2 value. invokeSuspend
 * stores the resume value in result and calls scanMarket again with this frame.
 */
package app.candles;

import app.market2.MarketData;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Coroutine frame of {@link MarketScanner#scanMarket}. */
public final class RefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean Z$0;
    public final MarketScanner scanner;
    public double ratio;
    public int I$0;
    public int I$1;
    public int I$2;
    public String L$0;
    public Timeframe L$1;
    public MarketData L$2;
    public List L$3;
    /**
     * A saved local, separate from the final scanner field used for re-entry.
     */
    public MarketScanner L$4;
    public AtomicInteger L$5;
    public kotlinx.coroutines.sync.Mutex L$6;
    public int label;
    public Object result;

    public RefreshContinuation(MarketScanner marketScanner, kotlin.coroutines.Continuation continuation0) {
        super(continuation0);
        this.scanner = marketScanner;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        this.result = object0;
        this.label |= 0x80000000;
        return this.scanner.scanMarket(false, this);
    }
}
