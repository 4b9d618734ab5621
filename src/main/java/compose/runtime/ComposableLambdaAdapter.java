/*
 * A composable lambda of the compiled form (composableLambdaInstance(key, tracked, block)): hands
 * every invoke on to the runtime's ComposableLambda around the adapted block.
 */
package compose.runtime;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class ComposableLambdaAdapter implements Function2<Object, Object, Object>, Function3<Object, Object, Object, Object>,
        Function4<Object, Object, Object, Object, Object> {
    public final ComposableLambda real;

    public ComposableLambdaAdapter(ComposableLambda real) {
        this.real = real;
    }

    public ComposableLambdaAdapter(int key, Object block, boolean tracked) {
        this(ComposableLambdaKt.composableLambdaInstance(key, tracked, adapt(block)));
    }

    /** A compiled-form body as the runtime calls it (its composer as a ComposerAdapter); runtime lambdas as they are. */
    public static Object adapt(Object block) {
        return block instanceof ComposableLambda ? block : new AdaptedBody(block);
    }

    /** Any content slot of the compiled form (an adapter, a runtime lambda or a compiled body) as an adapter. */
    public static ComposableLambdaAdapter of(Object slot) {
        if (slot instanceof ComposableLambdaAdapter) return (ComposableLambdaAdapter) slot;
        if (slot instanceof ComposableLambda) return new ComposableLambdaAdapter((ComposableLambda) slot);
        return new ComposableLambdaAdapter(ComposableLambdaKt.composableLambdaInstance(0, true, new AdaptedBody(slot)));
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return real.invoke((Composer) composer, (Integer) changed);
    }

    @Override
    public Object invoke(Object p1, Object composer, Object changed) {
        return real.invoke(p1, (Composer) composer, (Integer) changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object composer, Object changed) {
        return real.invoke(p1, p2, (Composer) composer, (Integer) changed);
    }
}
