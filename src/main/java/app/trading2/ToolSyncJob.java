/*
 * Sends the selected drawing tool to the chart page. invoke copies the job through create and runs
 * invokeSuspend, which acts only when the ready state holds true; otherwise it returns without
 * touching the webView.
 */
package app.trading2;

import java.util.List;

public final class ToolSyncJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final androidx.compose.runtime.MutableState ready, tool, webView;

    public ToolSyncJob(androidx.compose.runtime.MutableState ready, androidx.compose.runtime.MutableState tool, androidx.compose.runtime.MutableState webView, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.ready = ready;
        this.tool = tool;
        this.webView = webView;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ToolSyncJob(this.ready, this.tool, this.webView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ToolSyncJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        List list = PaperTradingUi.drawingTools;
        if (((Boolean) this.ready.getValue()).booleanValue()) {
            // The tool name is placed between single quotes as it is, so the tool trendline yields
            // SMH.setTool('trendline').
            StringBuilder script = new StringBuilder("SMH.setTool('");
            script.append((String) this.tool.getValue());
            script.append("')");
            PaperTradingUi.runScript(this.webView, script.toString());
        }
        return kotlin.Unit.INSTANCE;
    }
}
