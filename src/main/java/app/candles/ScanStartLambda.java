/*
 * create builds a fresh copy bound to the same scanner, invoke runs that copy at once, and
 * invokeSuspend passes its resume value to W2.f_2.N before calling requestScan(true).
 */
package app.candles;

/** Coroutine body that requests a forced scan. */
public final class ScanStartLambda extends W3.i_2 implements d4.e_2 {
    public final MarketScanner scanner;

    public ScanStartLambda(MarketScanner marketScanner, U3.c_2 continuation0) {
        this.scanner = marketScanner;
        super(2, continuation0);
    }

    @Override
    public final U3.c_2 create(Object object0, U3.c_2 continuation0) {
        return new ScanStartLambda(this.scanner, continuation0);
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        ((ScanStartLambda) this.create(((app.paper.summary.A_2) object0), ((U3.c_2) object1)))
                .invokeSuspend(Q3.o_2.a);
        return Q3.o_2.a;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        W2.f_2.N(object0);
        this.scanner.requestScan(true);
        return Q3.o_2.a;
    }
}
