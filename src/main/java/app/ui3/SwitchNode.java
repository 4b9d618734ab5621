/*
 * Builds semantics for an on/off switch. The listener and the enabled flag are wrapped in a
 * ListenerAdapter that becomes the superclass click action. applyState then reports enabled as a
 * ToggleState under toggleableState.
 */
package app.ui3;

import semantics.SemanticsScope;
import semantics.SemanticsConfiguration;
import semantics.SemanticsProperties;
import semantics.PropertyList;
import semantics.SemanticsKey;
import reflect.Prop;
import adapters.ListenerAdapter;
import clickable.ClickHandler;
import clickable.TextStyleWrapper;
import interaction.DerivedStateSource;
import functions.Callback1;
import toggles.ToggleState;

public final class SwitchNode extends TextStyleWrapper {
    public Callback1 listener;
    public final ClickHandler clickHandler;
    public boolean enabled;

    public SwitchNode(boolean enabled, DerivedStateSource source, boolean interactive, SemanticsScope role, Callback1 listener) {
        // No text style or label is passed. The adapter receives the boolean by value at
        // construction, so later changes to the enabled field do not reach it.
        super(source, null, interactive, null, role, new ListenerAdapter(listener, enabled, 1));
        this.enabled = enabled;
        this.listener = listener;
        this.clickHandler = new ClickHandler(this, 14);
    }

    @Override
    public final void applyState(SemanticsConfiguration config) {
        // true maps to ToggleState.On and false maps to ToggleState.Off.
        ToggleState value = this.enabled ? ToggleState.On : ToggleState.Off;
        Prop[] propArr = PropertyList.properties;
        SemanticsKey key = SemanticsProperties.toggleableState;
        Prop prop = PropertyList.properties[23];
        key.setValue(config, value);
    }
}
