/*
 * R8-merged class: kotlin.comparisons.ComparisonsKt as the callers read it (m hands on to
 * compareValues), and the cached Filled.Share vector (a).
 */
package F4;

import kotlin.comparisons.ComparisonsKt;

public final class l_2 {

    public static androidx.compose.ui.graphics.vector.ImageVector a;

    private l_2() {
    }

    public static int m(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
