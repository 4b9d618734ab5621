/* A callback that hands a stored argument on to a one-argument function; kind 4 opens the pro chart of a symbol. */
package callbacks

class ArgumentCallback(val kind: Int, val target: Any?, val argument: Any?) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = (target as (Any?) -> Any?).invoke(argument)
}
