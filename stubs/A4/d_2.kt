/* Stand-in for the User Messaging Platform SDK's task after a form is shown under its R8 name (A4.d_2, ActionLambda kind 9): the shown form is used up. */
package A4

class d_2(private val source: b3.k_2, private val kind: Int) : Runnable {
    override fun run() {
        source.d.set(null)
    }
}
