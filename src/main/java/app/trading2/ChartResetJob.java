/*
 * Runs once as a job that calls b(8, false, true) on the chart handle and then notifies the
 * optional done callback. invoke copies the job through create, drops invokeSuspend's result and
 * returns the unit value.
 */
package app.trading2;

public final class ChartResetJob extends W3.i_2 implements d4.e_2 {
    public final e0.i_2 chartHandle;
    public final y0.P0_2 doneCallback;

    public ChartResetJob(e0.i_2 chartHandle, y0.P0_2 doneCallback, U3.c_2 continuation) {
        super(2, continuation);
        this.chartHandle = chartHandle;
        this.doneCallback = doneCallback;
    }

    @Override
    public final U3.c_2 create(Object value, U3.c_2 continuation) {
        return new ChartResetJob(this.chartHandle, this.doneCallback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ChartResetJob chartResetJob = (ChartResetJob) create((app.paper.summary.A_2) scope, (U3.c_2) completion);
        Q3.o_2 unit = Q3.o_2.a;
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
