/* R8 name of kotlin.ResultKt: N hands on to throwOnFailure. */
package W2;

public final class f_2 {

    private f_2() {
    }

    public static void N(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
