/*
 * Binds an int to a one-argument callback. Each invoke boxes the stored value (3 becomes Integer
 * 3), passes it to the callback and returns the unit value.
 */
package app.trading2;

public final class DeferredCallbackAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1 callback;
    public final int value;

    public DeferredCallbackAction(kotlin.jvm.functions.Function1 callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        kotlin.jvm.functions.Function1 callback = this.callback;
        int value = this.value;
        callback.invoke(Integer.valueOf(value));
        return kotlin.Unit.INSTANCE;
    }
}
