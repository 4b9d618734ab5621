/*
 * Stand-in for two Google Mobile Ads SDK types (not served) that the session classes in app/session keep:
 * a session's options and the state it was configured in. Plain holders.
 */
package options

class SessionOptions

class SessionState
