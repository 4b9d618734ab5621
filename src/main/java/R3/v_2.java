/* R8 name of kotlin's empty list as the callers read it: the field l hands on the real emptyList(). */
package R3;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class v_2 {
    public static final List l = CollectionsKt.emptyList();

    private v_2() {
    }
}
