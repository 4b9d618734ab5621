/*
 * A Session with one extra operation, release.
 */
package app.session;

public interface SessionHandle extends Session {
    void release();
}
