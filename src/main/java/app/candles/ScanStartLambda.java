/*
 * create builds a fresh copy bound to the same scanner, invoke runs that copy at once, and
 * invokeSuspend passes its resume value to ResultKt.throwOnFailure before calling requestScan(true).
 */
package app.candles;

/** Coroutine body that requests a forced scan. */
public final class ScanStartLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MarketScanner scanner;

    public ScanStartLambda(MarketScanner marketScanner, kotlin.coroutines.Continuation continuation0) {
        super(2, continuation0);
        this.scanner = marketScanner;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object0, kotlin.coroutines.Continuation continuation0) {
        return new ScanStartLambda(this.scanner, continuation0);
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        ((ScanStartLambda) this.create(((kotlinx.coroutines.CoroutineScope) object0), ((kotlin.coroutines.Continuation) object1)))
                .invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        kotlin.ResultKt.throwOnFailure(object0);
        this.scanner.requestScan(true);
        return kotlin.Unit.INSTANCE;
    }
}
