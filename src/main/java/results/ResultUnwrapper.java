/* Renamed kotlin.ResultKt: unwrap hands on to throwOnFailure. */
package results;

public final class ResultUnwrapper {

    private ResultUnwrapper() {
    }

    public static void unwrap(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
