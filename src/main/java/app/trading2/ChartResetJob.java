/*
 * Runs once as a job that calls b(8, false, true) on the chart handle and then notifies the
 * optional done callback. invoke copies the job through create, drops invokeSuspend's result and
 * returns the unit value.
 */
package app.trading2;

public final class ChartResetJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final androidx.compose.ui.focus.FocusManager chartHandle;
    public final androidx.compose.ui.platform.SoftwareKeyboardController doneCallback;

    public ChartResetJob(androidx.compose.ui.focus.FocusManager chartHandle, androidx.compose.ui.platform.SoftwareKeyboardController doneCallback, kotlin.coroutines.Continuation continuation) {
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
        kotlin.ResultKt.throwOnFailure(result);
        this.chartHandle.clearFocus(false);
        // The callback runs only after the handle call, and a null callback is skipped.
        androidx.compose.ui.platform.SoftwareKeyboardController doneCallback = this.doneCallback;
        if (doneCallback != null) {
            doneCallback.hide();
        }
        return kotlin.Unit.INSTANCE;
    }
}
