/* R8 name of kotlin.text.StringsKt as the callers read it: B0 and o0 hand on to removeSuffix and contains. */
package l4;

import kotlin.text.StringsKt;

public final class h_2 {

    private h_2() {
    }

    public static String B0(String text, String suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }

    public static boolean o0(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }
}
