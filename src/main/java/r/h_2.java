/* R8 outline helper: concatenation of three pieces. */
package r;

public final class h_2 {

    private h_2() {
    }

    public static String c(Object a, Object b, Object c) {
        return "" + a + b + c;
    }
}
