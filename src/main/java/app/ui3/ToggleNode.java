/*
 * Publishes the checked flag under SemanticsProperties.selected each time semantics are applied to
 * this ToggleableClickableNode node. The constructor only forwards its arguments to the superclass, so
 * checked starts false until a caller sets it.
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

public final class ToggleNode extends ToggleableClickableNode {
    /**
     * Read on every applyState call, so a change shows in the semantics only after they are
     * applied again.
     */
    public boolean checked;

    public ToggleNode(MutableInteractionSource source, IndicationNodeFactory indicationFactory, boolean interactive, String label, SemanticsScope role, ClickAction onClick) {
        super(source, indicationFactory, interactive, label, role, onClick);
    }

    @Override
    public final void applyState(SemanticsConfiguration config) {
        boolean value = this.checked;
        KProperty<?>[] propArr = PropertyList.properties;
        SemanticsKey key = SemanticsProperties.selected;
        KProperty<?> prop = PropertyList.properties[20];
        key.setValue(config, value);
    }
}
