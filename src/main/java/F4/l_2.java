/* R8 name of kotlin.comparisons.ComparisonsKt as the callers read it: m hands on to compareValues. */
package F4;

import kotlin.comparisons.ComparisonsKt;

public final class l_2 {

    private l_2() {
    }

    public static int m(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
