/*
 * A SessionBase subclass that adds no state or behaviour and forwards all constructor arguments
 * unchanged.
 */
package app.session;

import android.content.Context;
import android.os.Bundle;

public final class BasicSession extends SessionBase {
    public BasicSession(Context context, String str, Bundle bundle, int i, String str2) {
        super(context, str, bundle, i, str2);
    }
}
