/*
 * Binds an int to a one-argument callback. Each invoke boxes the stored value (3 becomes Integer
 * 3), passes it to the callback and returns the unit value.
 */
package app.trading2;

public final class DeferredCallbackAction implements d4.a_2 {
    public final d4.c_2 callback;
    public final int value;

    public DeferredCallbackAction(d4.c_2 callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        d4.c_2 callback = this.callback;
        int value = this.value;
        callback.invoke(Integer.valueOf(value));
        return Q3.o_2.a;
    }
}
