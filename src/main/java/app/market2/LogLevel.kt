/*
 * Level of a log line. The Logs screen colours a line by the ordinal (0 to 7, SIG positive, ERR
 * negative) and offers one filter chip per constant.
 */
package app.market2

enum class LogLevel { INFO, DATA, SCAN, LIQ, WHALE, SIG, ERR, PAPER }
