/*
 * create stores the receiver in L$0, invoke runs a fresh copy straight away, and invokeSuspend
 * launches eight jobs in that receiver. The two state jobs go first, then the
 * scanner opens its sockets and asks for an ordinary scan, and only after that do the five
 * periodic loops and the paper trade monitor follow.
 */
package app.candles;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Coroutine body that starts the scanner's background jobs. */
public final class ScanLaunchLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object L$0;
    public final MarketScanner scanner;

    public ScanLaunchLambda(MarketScanner marketScanner, kotlin.coroutines.Continuation continuation0) {
        super(2, continuation0);
        this.scanner = marketScanner;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object0, kotlin.coroutines.Continuation continuation0) {
        ScanLaunchLambda p = new ScanLaunchLambda(this.scanner, continuation0);
        // Keeping the receiver here is what lets invokeSuspend pass it to every launch call.
        p.L$0 = object0;
        return p;
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        ((ScanLaunchLambda) this.create(((kotlinx.coroutines.CoroutineScope) object0), ((kotlin.coroutines.Continuation) object1)))
                .invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        // Read before anything else, so all eight calls share one receiver.
        kotlinx.coroutines.CoroutineScope $this$receiver = (kotlinx.coroutines.CoroutineScope) this.L$0;
        kotlin.ResultKt.throwOnFailure(object0);

        BuildersKt.launch(
                $this$receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReloadStateJob(this.scanner));
        BuildersKt.launch(
                $this$receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveStateJob(this.scanner));
        List months = MarketScanner.MONTHS;

        this.scanner.startSockets();
        // false asks for an ordinary scan, whereas ScanStartLambda passes true.
        this.scanner.requestScan(false);

        BuildersKt.launch(
                $this$receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PeriodicRefreshLoop(this.scanner));
        BuildersKt.launch(
                $this$receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PeriodicCheckLoop(this.scanner));
        BuildersKt.launch(
                $this$receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PaperTradeMonitor(this.scanner));
        BuildersKt.launch(
                $this$receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PeriodicSaveLoop(this.scanner));
        BuildersKt.launch(
                $this$receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PeriodicRetryLoop(this.scanner));
        BuildersKt.launch(
                $this$receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SixHourSaveLoop(this.scanner));
        return kotlin.Unit.INSTANCE;
    }
}
