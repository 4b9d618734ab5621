/*
 * Runs as a one-shot job: invoke builds a fresh copy through create with the given completion and
 * calls invokeSuspend on it, which reads the ready, indicators and webView states at that moment.
 * When ready holds true, the l, m and n fields of the indicators value form one script that goes
 * to PaperTradingUi.runScript with the webView state; otherwise nothing is sent.
 */
package app.trading2;

import java.util.List;

/** Pushes the EMA, VWAP and volume toggles into the chart page through SMH.setIndicators once the ready flag is set. */
public final class IndicatorSyncJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final androidx.compose.runtime.MutableState ready, indicators, webView;

    public IndicatorSyncJob(androidx.compose.runtime.MutableState ready, androidx.compose.runtime.MutableState indicators, androidx.compose.runtime.MutableState webView, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.ready = ready;
        this.indicators = indicators;
        this.webView = webView;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new IndicatorSyncJob(this.ready, this.indicators, this.webView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        IndicatorSyncJob indicatorSyncJob = (IndicatorSyncJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The result of invokeSuspend is dropped; invoke always returns the unit value itself.
        indicatorSyncJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        List list = PaperTradingUi.drawingTools;
        if (((Boolean) this.ready.getValue()).booleanValue()) {
            androidx.compose.runtime.State stateHolder = this.indicators;
            Object ema = ((kotlin.Triple) stateHolder.getValue()).getFirst();
            Object vwap = ((kotlin.Triple) stateHolder.getValue()).getSecond();
            Object volume = ((kotlin.Triple) stateHolder.getValue()).getThird();
            // With l true, m false and n true the script reads
            // SMH.setIndicators({ema:true,vwap:false,volume:true}); each value goes in through
            // String.valueOf, so a null prints as null.
            StringBuilder sb = new StringBuilder("SMH.setIndicators({ema:");
            sb.append(ema);
            sb.append(",vwap:");
            sb.append(vwap);
            sb.append(",volume:");
            sb.append(volume);
            sb.append("})");
            PaperTradingUi.runScript(this.webView, sb.toString());
        }
        return kotlin.Unit.INSTANCE;
    }
}
