/*
 * Immutable pair of a SessionState and a Bundle, both stored by reference as given.
 */
package app.session;

import android.os.Bundle;

import options.SessionState;

public final class SessionPayload {
    public final SessionState state;
    public final Bundle value;

    public SessionPayload(SessionState state, Bundle bundle) {
        this.state = state;
        this.value = bundle;
    }
}
