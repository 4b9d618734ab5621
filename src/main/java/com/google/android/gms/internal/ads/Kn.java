/*
 * Outline helpers that R8 split out of the app's data classes (hashCode/toString pieces) and of
 * compiled Compose code; each hands on to plain Java (StringBuilder, hashCode) or the real runtime.
 */
package com.google.android.gms.internal.ads;

public final class Kn {

    private Kn() {
    }

    public static int c(double value, int acc, int factor) {
        return (acc + Double.hashCode(value)) * factor;
    }

    public static int x(int value, int acc, int factor) {
        return (acc + Integer.hashCode(value)) * factor;
    }

    public static int h(int acc, long value, int factor) {
        return (acc + Long.hashCode(value)) * factor;
    }

    public static int g(int acc, int factor, boolean value) {
        return (acc + Boolean.hashCode(value)) * factor;
    }

    public static void w(StringBuilder builder, String before, Object value, String after) {
        builder.append(before).append(value).append(after);
    }

    public static StringBuilder n(String a, Object x, String b, Object y, String c) {
        return new StringBuilder(a).append(x).append(b).append(y).append(c);
    }

    public static StringBuilder p(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String l(StringBuilder builder, Object a, Object b) {
        return builder.append(a).append(b).toString();
    }

    /** Compose's Updater.set of the composite key hash: remember it, then apply it to the node. */
    public static void s(int hash, androidx.compose.runtime.Composer composer, int value,
            kotlin.jvm.functions.Function2<?, ? super Integer, kotlin.Unit> setter) {
        composer.updateRememberedValue(hash);
        composer.apply(value, (kotlin.jvm.functions.Function2) setter);
    }
}
