/*
 * create stores the receiver in L$0, invoke runs a fresh copy straight away, and invokeSuspend
 * hands eight job objects to C_2.v against that receiver. The two state jobs go first, then the
 * scanner opens its sockets and asks for an ordinary scan, and only after that do the five
 * periodic loops and the paper trade monitor follow.
 */
package app.candles;

import java.util.List;

/** Coroutine body that starts the scanner's background jobs. */
public final class ScanLaunchLambda extends W3.i_2 implements d4.e_2 {
    public Object L$0;
    public final MarketScanner scanner;

    public ScanLaunchLambda(MarketScanner marketScanner, U3.c_2 continuation0) {
        this.scanner = marketScanner;
        super(2, continuation0);
    }

    @Override
    public final U3.c_2 create(Object object0, U3.c_2 continuation0) {
        ScanLaunchLambda p = new ScanLaunchLambda(this.scanner, continuation0);
        // Keeping the receiver here is what lets invokeSuspend pass it to every C_2.v call.
        p.L$0 = object0;
        return p;
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        ((ScanLaunchLambda) this.create(((app.paper.summary.A_2) object0), ((U3.c_2) object1)))
                .invokeSuspend(Q3.o_2.a);
        return Q3.o_2.a;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        // Read before anything else, so all eight calls share one receiver.
        app.paper.summary.A_2 $this$receiver = (app.paper.summary.A_2) this.L$0;
        W2.f_2.N(object0);

        app.paper.summary.C_2.v(
                $this$receiver, null, new ReloadStateJob(this.scanner, null), 3);
        app.paper.summary.C_2.v(
                $this$receiver, null, new SaveStateJob(this.scanner, null), 3);
        List months = MarketScanner.MONTHS;

        this.scanner.startSockets();
        // false asks for an ordinary scan, whereas ScanStartLambda passes true.
        this.scanner.requestScan(false);

        app.paper.summary.C_2.v(
                $this$receiver, null, new PeriodicRefreshLoop(this.scanner, null), 3);
        app.paper.summary.C_2.v(
                $this$receiver, null, new PeriodicCheckLoop(this.scanner, null), 3);
        app.paper.summary.C_2.v(
                $this$receiver, null, new PaperTradeMonitor(this.scanner, null), 3);
        app.paper.summary.C_2.v(
                $this$receiver, null, new PeriodicSaveLoop(this.scanner, null), 3);
        app.paper.summary.C_2.v(
                $this$receiver, null, new PeriodicRetryLoop(this.scanner, null), 3);
        app.paper.summary.C_2.v(
                $this$receiver, null, new SixHourSaveLoop(this.scanner, null), 3);
        return Q3.o_2.a;
    }
}
