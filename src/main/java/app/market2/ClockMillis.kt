/*
 * Time source as a function object; invoking it returns the current System.currentTimeMillis()
 * value.
 */
package app.market2

object ClockMillis : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
