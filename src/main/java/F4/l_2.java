/*
 * R8 name of kotlin.comparisons.ComparisonsKt as the callers read it: m hands on to compareValues;
 * a holds the Filled.Share vector that its first user builds (a Compose member of the merged class).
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
