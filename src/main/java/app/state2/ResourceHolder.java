/*
 * Holds a close tracker, a volatile closed flag visible across threads, and insertion-ordered
 * entry and key collections.
 */
package app.state2;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceHolder {
    public final CloseTracker tracker = new CloseTracker();
    public volatile boolean closed;
    public final LinkedHashMap entries = new LinkedHashMap<>();
    public final LinkedHashSet keys = new LinkedHashSet<>();

    /**
     * Does nothing for null. Any Exception from close is rethrown wrapped in a
     * RuntimeException rather than swallowed.
     */
    public static void closeQuietly(AutoCloseable autoCloseable) {
        if (autoCloseable != null) {
            try {
                autoCloseable.close();
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        }
    }
}
