/*
 * Composable lambda that renders one tool button through PaperTradingUi.toolButton with a captured
 * label, enabled flag, text and click action.
 */
package app.trading2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import compose.runtime.JavaComposer;
import compose.runtime.ChangedFlags;
import kotlin.Unit;

public final class ToolButtonRestart implements Function2 {
    public final String label;
    public final boolean enabled;
    public final String text;
    public final Function0 action;
    public final int flags;

    public ToolButtonRestart(String str, boolean z, String str2, Function0 clickAction, int i) {
        this.label = str;
        this.enabled = z;
        this.text = str2;
        this.action = clickAction;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        JavaComposer composer = (JavaComposer) obj;
        // The composer is the first argument, and the stored flags are ORed with 1 before
        // ChangedFlags.updateChangedFlags, as in DrawingAction.
        PaperTradingUi.toolButton(this.label, this.enabled, this.text, this.action, composer, ChangedFlags.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
