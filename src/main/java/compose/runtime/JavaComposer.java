/*
 * The Java files' name for the compiled-form composer: every ComposerAdapter is made as this class,
 * so a composer cast to JavaComposer can be handed on where a ComposerAdapter is expected.
 */
package compose.runtime;

public final class JavaComposer extends ComposerAdapter {
    public JavaComposer(androidx.compose.runtime.Composer real) {
        super(real);
    }
}
