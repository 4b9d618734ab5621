/*
 * A composable lambda of the compiled form (R8 name V.e_2; composableLambdaInstance(key, tracked,
 * block)): hands every invoke on to the runtime's ComposableLambda around the adapted block.
 */
package V;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class e_2 implements Function2<Object, Object, Object>, Function3<Object, Object, Object, Object>,
        Function4<Object, Object, Object, Object, Object> {
    public final ComposableLambda real;

    public e_2(ComposableLambda real) {
        this.real = real;
    }

    public e_2(int key, Object block, boolean tracked) {
        this(ComposableLambdaKt.composableLambdaInstance(key, tracked, adapt(block)));
    }

    /** A compiled-form body as the runtime calls it (its composer as an N.o_2); runtime lambdas as they are. */
    public static Object adapt(Object block) {
        return block instanceof ComposableLambda ? block : new Adapt(block);
    }

    /** Any content slot of the compiled form (an e_2, a runtime lambda or a compiled body) as an e_2. */
    public static e_2 of(Object slot) {
        if (slot instanceof e_2) return (e_2) slot;
        if (slot instanceof ComposableLambda) return new e_2((ComposableLambda) slot);
        return new e_2(ComposableLambdaKt.composableLambdaInstance(0, true, new Adapt(slot)));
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
