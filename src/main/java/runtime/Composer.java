/*
 * The Java files' name for the compiled-form composer: every N.o_2 wrapper is made as this class,
 * so a composer cast to runtime.Composer can be handed on where an N.o_2 is expected.
 */
package runtime;

public final class Composer extends N.o_2 {
    public Composer(androidx.compose.runtime.Composer real) {
        super(real);
    }
}
