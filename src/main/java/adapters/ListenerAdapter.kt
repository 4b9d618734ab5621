/*
 * The click lambda that compose-foundation's toggleable node hands to its clickable node (kind 1): the
 * listener gets the opposite of the value it was built with.
 */
package adapters

import functions.Callback1
import functions.ClickAction

@Suppress("UNUSED_PARAMETER")
class ListenerAdapter(private val listener: Callback1, private val value: Boolean, kind: Int) : ClickAction {
    override fun invoke(): Any? = listener.invoke(!value)
}
