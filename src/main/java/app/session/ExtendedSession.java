/*
 * A SessionBase variant that also keeps a SessionOptions. Every other constructor argument goes
 * straight to SessionBase unchanged.
 */
package app.session;

import android.content.Context;
import android.os.Bundle;

import options.SessionOptions;

public final class ExtendedSession extends SessionBase {
    public final SessionOptions options;

    public ExtendedSession(Context context, String str, Bundle bundle, int i, SessionOptions sessionOptions, String str2) {
        super(context, str, bundle, i, str2);
        this.options = sessionOptions;
    }
}
