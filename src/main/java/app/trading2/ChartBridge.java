/*
 * The object the chart page reaches as Android. Each method runs on a WebView binder thread and
 * hands its value to one callback on the main thread: onReady() once the page has loaded,
 * onDrawings(json) after every change to the drawings, onTool(name) when the page puts the tool
 * back to the cursor after a drawing, and onCrosshair(price) when the cursor taps the chart.
 */
package app.trading2;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ChartBridge {
    public final Function0<?> loadCallback;
    public final Function1<? super String, ?> drawingsCallback;
    public final Function1<? super String, ?> toolCallback;
    public final Function1<? super Double, ?> crosshairCallback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ChartBridge(Function0<?> loadCallback, Function1<? super String, ?> drawingsCallback, Function1<? super String, ?> toolCallback, Function1<? super Double, ?> crosshairCallback) {
        this.loadCallback = loadCallback;
        this.drawingsCallback = drawingsCallback;
        this.toolCallback = toolCallback;
        this.crosshairCallback = crosshairCallback;
    }

    @JavascriptInterface
    public final void onReady() {
        this.main.post(() -> this.loadCallback.invoke());
    }

    @JavascriptInterface
    public final void onDrawings(String json) {
        this.main.post(() -> this.drawingsCallback.invoke(json));
    }

    @JavascriptInterface
    public final void onTool(String tool) {
        this.main.post(() -> this.toolCallback.invoke(tool));
    }

    @JavascriptInterface
    public final void onCrosshair(double price) {
        this.main.post(new RunnableCall(this, price));
    }
}
