/* R8 outline helper: a StringBuilder started with three pieces. */
package strings;

public final class Concat {

    private Concat() {
    }

    public static StringBuilder startBuilder(String before, long value, String after) {
        return new StringBuilder(before).append(value).append(after);
    }
}
