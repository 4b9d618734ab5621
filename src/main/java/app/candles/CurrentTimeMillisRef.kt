/*
 * Supplies wall-clock milliseconds as a function value, usable wherever a () -> Long is expected.
 */
package app.candles

internal object CurrentTimeMillisRef : () -> Long {
    override fun invoke() = System.currentTimeMillis()
}
