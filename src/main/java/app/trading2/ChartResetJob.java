/*
 * Runs once as a job that calls b(8, false, true) on the chart handle and then notifies the
 * optional done callback. invoke copies the job through create, drops invokeSuspend's result and
 * returns the unit value.
 */
package app.trading2;

public final class ChartResetJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final e0.i_2 chartHandle;
    public final y0.P0_2 doneCallback;

    public ChartResetJob(e0.i_2 chartHandle, y0.P0_2 doneCallback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.chartHandle = chartHandle;
        this.doneCallback = doneCallback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ChartResetJob(this.chartHandle, this.doneCallback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ChartResetJob chartResetJob = (ChartResetJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        chartResetJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        W2.f_2.N(result);
        ((e0.k_2) this.chartHandle).b(8, false, true);
        // The callback runs only after the handle call, and a null callback is skipped. A non-null
        // callback must be a y0.l0, or the cast throws.
        y0.P0_2 doneCallback = this.doneCallback;
        if (doneCallback != null) {
            ((y0.l0) doneCallback).a();
        }
        return Q3.o_2.a;
    }
}
