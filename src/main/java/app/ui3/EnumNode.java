/*
 * Copies a ToggleableState field unchanged into the toggleableState property whenever semantics are
 * applied. The constructor only forwards its arguments to ToggleableClickableNode.
 */
package app.ui3;

import semantics.SemanticsScope;
import semantics.SemanticsConfiguration;
import semantics.SemanticsProperties;
import semantics.PropertyList;
import semantics.SemanticsKey;
import kotlin.reflect.KProperty;
import androidx.compose.foundation.IndicationNodeFactory;
import clickable.ToggleableClickableNode;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import functions.ClickAction;
import androidx.compose.ui.state.ToggleableState;

public final class EnumNode extends ToggleableClickableNode {
    /**
     * The constructor never sets this, so it stays null until assigned; applyState writes whatever
     * it holds, with no mapping or default.
     */
    public ToggleableState state;

    public EnumNode(MutableInteractionSource source, IndicationNodeFactory indicationFactory, boolean interactive, String label, SemanticsScope role, ClickAction onClick) {
        super(source, indicationFactory, interactive, label, role, onClick);
    }

    @Override
    public final void applyState(SemanticsConfiguration config) {
        ToggleableState value = this.state;
        KProperty<?>[] propArr = PropertyList.properties;
        SemanticsKey key = SemanticsProperties.toggleableState;
        KProperty<?> prop = PropertyList.properties[23];
        key.setValue(config, value);
    }
}
