/* R8 name of kotlin.Unit as the callers read it: the field a hands on the real Unit.INSTANCE. */
package Q3;

public final class o_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private o_2() {
    }
}
