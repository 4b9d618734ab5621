/*
 * Builds semantics for an on/off switch. The listener and the enabled flag are wrapped in a
 * ListenerAdapter that becomes the superclass click action. applyState then reports enabled as a
 * ToggleableState under toggleableState.
 */
package app.ui3;

import semantics.SemanticsScope;
import semantics.SemanticsConfiguration;
import semantics.SemanticsProperties;
import semantics.PropertyList;
import semantics.SemanticsKey;
import kotlin.reflect.KProperty;
import adapters.ListenerAdapter;
import clickable.ClickHandler;
import clickable.ToggleableClickableNode;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import functions.Callback1;
import androidx.compose.ui.state.ToggleableState;

public final class SwitchNode extends ToggleableClickableNode {
    public Callback1 listener;
    public final ClickHandler clickHandler;
    public boolean enabled;

    public SwitchNode(boolean enabled, MutableInteractionSource source, boolean interactive, SemanticsScope role, Callback1 listener) {
        // No text style or label is passed. The adapter receives the boolean by value at
        // construction, so later changes to the enabled field do not reach it.
        super(source, null, interactive, null, role, new ListenerAdapter(listener, enabled, 1));
        this.enabled = enabled;
        this.listener = listener;
        this.clickHandler = new ClickHandler(this, 14);
    }

    @Override
    public final void applyState(SemanticsConfiguration config) {
        // true maps to ToggleableState.On and false maps to ToggleableState.Off.
        ToggleableState value = this.enabled ? ToggleableState.On : ToggleableState.Off;
        KProperty<?>[] propArr = PropertyList.properties;
        SemanticsKey key = SemanticsProperties.toggleableState;
        KProperty<?> prop = PropertyList.properties[23];
        key.setValue(config, value);
    }
}
