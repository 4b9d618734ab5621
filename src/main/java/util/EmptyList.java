/* Renamed kotlin empty list as the callers read it: INSTANCE hands on the real emptyList(). */
package util;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class EmptyList {
    public static final List INSTANCE = CollectionsKt.emptyList();

    private EmptyList() {
    }
}
