/*
 * Copies a ToggleState field unchanged into the toggleableState property whenever semantics are
 * applied. The constructor only forwards its arguments to TextStyleWrapper.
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
import toggles.ToggleState;

public final class EnumNode extends TextStyleWrapper {
    /**
     * The constructor never sets this, so it stays null until assigned; applyState writes whatever
     * it holds, with no mapping or default.
     */
    public ToggleState state;

    public EnumNode(DerivedStateSource source, FetchConfig textStyle, boolean interactive, String label, SemanticsScope role, ClickAction onClick) {
        super(source, textStyle, interactive, label, role, onClick);
    }

    @Override
    public final void applyState(SemanticsConfiguration config) {
        ToggleState value = this.state;
        Prop[] propArr = PropertyList.properties;
        SemanticsKey key = SemanticsProperties.toggleableState;
        Prop prop = PropertyList.properties[23];
        key.setValue(config, value);
    }
}
