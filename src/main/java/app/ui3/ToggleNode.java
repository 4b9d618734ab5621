/*
 * Publishes the checked flag under SemanticsProperties.selected each time semantics are applied to
 * this TextStyleWrapper node. The constructor only forwards its arguments to the superclass, so
 * checked starts false until a caller sets it.
 */
package app.ui3;

import semantics.SemanticsScope;
import semantics.SemanticsConfiguration;
import semantics.SemanticsProperties;
import semantics.PropertyList;
import semantics.SemanticsKey;
import reflect.Prop;
import clickable.FetchConfig;
import clickable.TextStyleWrapper;
import interaction.DerivedStateSource;
import functions.ClickAction;

public final class ToggleNode extends TextStyleWrapper {
    /**
     * Read on every applyState call, so a change shows in the semantics only after they are
     * applied again.
     */
    public boolean checked;

    public ToggleNode(DerivedStateSource source, FetchConfig textStyle, boolean interactive, String label, SemanticsScope role, ClickAction onClick) {
        super(source, textStyle, interactive, label, role, onClick);
    }

    @Override
    public final void applyState(SemanticsConfiguration config) {
        boolean value = this.checked;
        Prop[] propArr = PropertyList.properties;
        SemanticsKey key = SemanticsProperties.selected;
        Prop prop = PropertyList.properties[20];
        key.setValue(config, value);
    }
}
