/* R8 name of kotlin.collections.CollectionsKt as the callers read it: f0, g0, o0 and q0 hand on to last, lastOrNull, sorted and takeLast. */
package R3;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class n_2 {

    private n_2() {
    }

    public static Object f0(List list) {
        return CollectionsKt.last(list);
    }

    public static Object g0(List list) {
        return CollectionsKt.lastOrNull(list);
    }

    public static List o0(Iterable items) {
        return CollectionsKt.sorted(items);
    }

    public static List q0(List list, int count) {
        return CollectionsKt.takeLast(list, count);
    }
}
