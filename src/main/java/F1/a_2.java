/* R8 outline helper: the string concatenations and the String hash step of the app's data classes. */
package F1;

public final class a_2 {

    private a_2() {
    }

    public static int d(String value, int acc, int factor) {
        return (acc + value.hashCode()) * factor;
    }

    public static String j(Object a, Object b, Object c) {
        return "" + a + b + c;
    }

    public static String k(Object a, Object b, Object c, Object d) {
        return "" + a + b + c + d;
    }

    public static String m(StringBuilder builder, Object a, Object b) {
        return builder.append(a).append(b).toString();
    }

    public static String t(Object a, Object b) {
        return "" + a + b;
    }

    public static String u(Object a, Object b, Object c, Object d) {
        return "" + a + b + c + d;
    }
}
