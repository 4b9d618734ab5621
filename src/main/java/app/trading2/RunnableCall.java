/*
 * When run, boxes the captured double and hands it to the readyCallback of the captured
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
        this.bridge.readyCallback.invoke(Double.valueOf(this.value));
    }
}
