/*
 * When run, boxes the captured double and hands it to the crosshairCallback of the captured
 * ChartBridge.
 */
package app.trading2;

public final class RunnableCall implements Runnable {
    public final ChartBridge bridge;
    public final double value;

    public RunnableCall(ChartBridge chartBridge, double d) {
        this.bridge = chartBridge;
        this.value = d;
    }

    @Override
    public final void run() {
        this.bridge.crosshairCallback.invoke(Double.valueOf(this.value));
    }
}
