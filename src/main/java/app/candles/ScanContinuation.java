/*
 * Holds runScan's state between suspensions: the Settings, Timeframe, model, list, w4.c_2 value
 * and two flags sit in the L$ and Z$ fields, label records where to resume, and invokeSuspend
 * re-enters runScan with this frame.
 */
package app.candles;

import app.market2.Settings;
import app.quant.LogisticModel;
import java.util.ArrayList;

/** Coroutine frame of {@link MarketScanner#runScan}. */
public final class ScanContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * Every re-entry goes through this scanner, which the frame never replaces.
     */
    public final MarketScanner scanner;
    public Settings L$0;
    public Timeframe L$1;
    public LogisticModel L$2;
    public ArrayList L$3;
    public kotlinx.coroutines.sync.Mutex L$4;
    public boolean Z$0;
    public boolean Z$1;
    public int label;
    public Object result;

    public ScanContinuation(MarketScanner marketScanner, kotlin.coroutines.Continuation continuation0) {
        super(continuation0);
        this.scanner = marketScanner;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        this.result = object0;
        this.label |= 0x80000000;
        return this.scanner.runScan(false, false, this);
    }
}
