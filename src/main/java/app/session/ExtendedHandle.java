/*
 * Marker interface that extends SessionHandler without adding any methods.
 */
package app.session;

public interface ExtendedHandle extends SessionHandler {
}
