/*
 * Another SessionBase subclass with no added state, passing every constructor argument through as
 * given.
 */
package app.session;

import android.content.Context;
import android.os.Bundle;

public final class PlainSession extends SessionBase {
    public PlainSession(Context context, String str, Bundle bundle, int i, String str2) {
        super(context, str, bundle, i, str2);
    }
}
