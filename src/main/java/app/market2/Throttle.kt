/*
 * Per-key state of a rate-limited log line: when it was last written and how many calls were
 * swallowed since.
 */
package app.market2

class Throttle {
    var lastLogged: Long = 0
    var suppressed: Int = 0
}
