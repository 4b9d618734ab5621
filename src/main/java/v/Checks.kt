/*
 * ui-util's throwIllegalArgumentException under the compiled form's R8 name (v.a_2.a).
 */
package v

object a_2 {
    @JvmStatic
    fun a(message: String): Nothing = throw IllegalArgumentException(message)
}
