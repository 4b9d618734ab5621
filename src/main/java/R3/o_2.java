/* R8 name of kotlin.collections.CollectionsKt (collection sizing) as the callers read it: R hands on to collectionSizeOrDefault. */
package R3;

import kotlin.collections.CollectionsKt;

public final class o_2 {

    private o_2() {
    }

    public static int R(Iterable items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }
}
