/* R8 name of kotlin.collections.MapsKt as the callers read it: o0 hands on to linkedMapOf. */
package R3;

import java.util.LinkedHashMap;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class A_2 {

    private A_2() {
    }

    public static LinkedHashMap o0(Pair[] pairs) {
        return MapsKt.linkedMapOf(pairs);
    }
}
